/*
 * Shows and edits the signed-in user's profile: name, gender, birthday and avatar. The profile is
 * fetched through UserService into the text views and the mirror fields. Edits come back as
 * activity results from the name and gender screens, or from the inline wheel date picker, and
 * each edit reveals a submit button that sends all fields in one modifyUserInfo call. An avatar
 * change runs the camera or the gallery, then a square crop, then an upload through
 * OrganizationService, then chgUserPortrait, and finally a refetch of the profile. The shared
 * imageName field carries the file name across these steps.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.android.api.util.filelog.FileUtil;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.OrganizationService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.PermissionUtils;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.DatePicker.NumericWheelAdapter;
import com.quanetia.android.widget.DatePicker.OnWheelScrollListener;
import com.quanetia.android.widget.DatePicker.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class UserInfoActivity extends BaseActivity{
    private static final String TAG = UserInfoActivity.class.getName();
    /**
     * Obtained in initView before getDataPickView runs, because that method inflates the picker
     * layout with it.
     */
    LayoutInflater inflater =null;

    /**
     * Request codes 1 to 3 drive the avatar pipeline in onActivityResult: each step starts the
     * next one from its own result.
     */
    private static  final int PHOTO_REQUEST_TAKEPHOTO = 1;// 从相机获取
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Request codes for the editing screens. Only MODIFY_USERNAME and MODIFY_GENDER are handled in
     * onActivityResult.
     */
    private static final int UPDATE_FXID = 4;
    private static final int UPDATE_NICK = 5;
    private static final int MODIFY_USERNAME = 6;
    private static final int MODIFY_BIRTHDAY = 7;
    private static final int MODIFY_GENDER = 8;
    /**
     * File name shared by the camera, crop and upload steps. startPhotoZoom prefixes it in place,
     * so the upload reads the cropped file's name.
     */
    private String imageName;
    private ImageView mAvatarImg,mBirthdayIcon;
    private TextView mNameText,mBirthdayText,mSexText,mEmailText;
    private LinearLayout mBirthdayLayout;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    /**
     * Birthday in epoch milliseconds, parsed from a "yyyy-MM-dd" string in the default time zone.
     * It stays 0 until the profile or the picker supplies a date.
     */
    private long mBirthday = 0;
    /**
     * These values are sent unchanged on every submit. Nothing shown in this class edits them.
     */
    private String mAddress = "";
    /**
     * Set only when a new name comes back from the name screen. A successful submit compares it
     * with UserService.userName.
     */
    private String mName = "";
    /**
     * Gender as the string sent to the server, while mGendarNum holds the same value as an int for
     * the gender screen.
     */
    private String mGendar = "";
    private int mGendarNum = 0;
    private String mSalutation = "1";
    private int mAreaId = 0;
    private String mLogo = "";

    /**
     * The avatar is cached in memory and on disk and faded in over 300 ms. default_avatar is shown
     * when the URI is empty.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .displayer(new FadeInBitmapDisplayer(300)).build();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second text is used as the label of the return control.
        setTitleAndReturnText(getString(R.string.user_info),getString(R.string.action_settings));
        initView();
    }

    public void initView(){
        // The submit button stays hidden until some field is edited; setRightLayout reveals it.
        setRightLayoutVisibility(View.GONE);//隐藏右侧按钮
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAvatarImg = (ImageView) findViewById(R.id.avatar_img);
        mNameText = (TextView) findViewById(R.id.name_text);
        mBirthdayText = (TextView) findViewById(R.id.birthday_text);
        mSexText = (TextView) findViewById(R.id.sex_text);
        mBirthdayLayout = (LinearLayout) findViewById(R.id.birthday_date_layout);
        // The picker is built once here and only toggled visible or hidden afterwards, so its
        // wheels keep their positions between openings.
        mBirthdayLayout.addView(getDataPickView());
        mBirthdayIcon = (ImageView) findViewById(R.id.birthday_ico);
        // Runs last, so the views found above exist when the callback fills them.
        retrieveUserInfo();
    }

    private void retrieveUserInfo() {
        // The loading dialog is cancelled whatever the outcome. The profile is applied only when
        // there is no exception and the response code is "00000000". Avatar uploads also end here,
        // which is what dismisses their loading dialog.
        UserService.getInstance().retrieveUserinfo(getApplicationContext(),ZKUser.class,new ObjectCallback2(){
            @Override
            public void done(ZKResponseEntity responseEntity, IZKException e) {
                ZKCustomDialogUtils.cancel();
                if(e==null && responseEntity.getCode().equals("00000000")) {
                    ZKUser mEntity = (ZKUser)responseEntity.getPayload().getResults();
                    setUserInfo(mEntity);
                }
            }
        });
    }

    /**
     * A null user leaves the views unchanged. A gender matching neither Config.SEX_MAN nor
     * Config.SEX_WOMEN leaves the previous gender text in place.
     */
    public void setUserInfo(ZKUser zkUser){
        if(null != zkUser) {
            mNameText.setText(zkUser.getName());
            mBirthdayText.setText(zkUser.getBirthday());
            mGendarNum = zkUser.getGender();
            if(Config.SEX_MAN == zkUser.getGender()){
                mSexText.setText(getResources().getString(R.string.man));
            }else if(Config.SEX_WOMEN == zkUser.getGender()){
                mSexText.setText(getResources().getString(R.string.woman));
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // An empty birthday keeps the previous mBirthday. A string that fails to parse is
                // only logged.
                if(!TextUtils.isEmpty(zkUser.getBirthday())){
                    Date date = sdf.parse(zkUser.getBirthday());
                    mBirthday = date.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mGendar = zkUser.getGender()+"";
            // The avatar is loaded and cached in UserService only when a head portrait string is
            // present.
            if(!ZKTool.checkStringNull(zkUser.getHeadPortrait())) {
                ImageLoader.getInstance().displayImage(zkUser.getHeadPortrait(), mAvatarImg, displayOptions);
                UserService.headPortrait = zkUser.getHeadPortrait();
            }
            // The cached display name falls back to the phone number when the name is empty.
            UserService.userName = ZKTools.checkStringEmpty(zkUser.getName())?zkUser.getPhone():zkUser.getName();
        }
    }

    public void modifyUserInfo(){
        // Collapses the picker and shows a loading dialog. The name is read from the text view
        // rather than mName, so an unchanged name is resent as displayed.
        closeDataPick();
        ZKCustomDialogUtils.show(this, 0);
        UserService.getInstance().modifyUserInfo(getApplicationContext(), mBirthday, mAddress, mNameText.getText().toString(), mGendar, mSalutation, mAreaId, mLogo, new OperateCallback() {
            @Override
            public void done(Map<String, Object> map, IZKException e) {

                ZKCustomDialogUtils.cancel();
                DialogInfo dialogInfo = new DialogInfo();
                if(e == null) {
                    // The cached name and the stored preference are updated only when a new,
                    // different name was entered.
                    if (!TextUtils.isEmpty(mName) && !mName.equals(UserService.userName)) {
                        UserService.userName = mName;
                        SharePreferencesManager.saveUserName(UserInfoActivity.this, mName);
                    }
                    // Hides the submit button again, since everything shown now matches the
                    // server.
                    hiddenRightLayout();
                    dialogInfo.setmDialogMessage(getString(R.string.submit_success));
                    dialogInfo.setmSingleText(getString(R.string.action_close));
                    dialogInfo.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(UserInfoActivity.this, dialogInfo);
                }else{
                    // On failure the exception message is shown in the same one-button dialog
                    // style; the submit button stays visible so the user can retry.
                    dialogInfo.setmDialogMessage(e.getMessage().toString());
                    dialogInfo.setmSingleText(getString(R.string.action_close));
                    dialogInfo.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(UserInfoActivity.this,dialogInfo);
                }
            }
        });
    }

    private void showPhotoDialog() {
        // 在这里创建文件夹
        File file = new File(FilePathManager.picPath);
        // mkdir creates only the last folder level of picPath.
        if (!file.exists()) {
            file.mkdir();
        }

        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // AlertDialog builds its own content when it is first shown, so the custom layout is set
        // on its window after show() to replace it.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);
        TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
        tv_paizhao.setText(R.string.action_take_photo);
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakePhoto();
                dlg.cancel();
            }
        });
        TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
        tv_xiangce.setText(R.string.action_album);
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNowTime();
                // Gives the picked image a timestamped name. startPhotoZoom then prefixes it, and
                // the crop writes under that name.
                imageName = getNowTime() + ".png";
                Intent picture = new Intent(Intent.ACTION_PICK, null);
                picture.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(picture, PHOTO_REQUEST_GALLERY);
                dlg.cancel();
            }
        });
    }

    public void onTakePhoto(){
        // takePhoto runs right away only when checkAppPermission returns false. Otherwise it runs
        // from onRequestPermissionsResult once request 101 is granted.
        if(!PermissionUtils.checkAppPermission(this, PermissionUtils.TakeCameraPermission, 101)) {
            takePhoto();
        }
    }

    private void takePhoto() {
        // Stores the name in preferences as well, because onActivityResult may run on a recreated
        // activity whose imageName field is null.
        imageName = getNowTime() + ".png";
        Log.d(TAG, "onClick: imageName= " + imageName);
        SharePreferencesManager.setImgName(UserInfoActivity.this, imageName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = FileUtil.getRootFolder("/timecube/pic");
        if(!dir.exists()) {
            dir.mkdirs();
        }
        // 下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                .fromFile(new File(FilePathManager.picPath, imageName)));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 101 matches the request code given to checkAppPermission in onTakePhoto.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ZKTools.toastShow("CALL_PHONE Denied");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * The pattern gives month, day, hour, minute, second and milliseconds, with no year. Names are
     * therefore unique only down to the millisecond within one year.
     */
    private String getNowTime(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return dateFormat.format(date);
    }

    /**
     * Asks a crop activity for a size by size square, 480 in both callers. With return-data false,
     * the crop is written to the output file as a PNG rather than returned in the intent.
     */
    private void startPhotoZoom(Uri uri, int size) {
        // 截图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        // Prefixing in place means a name such as T.png becomes cut_T.png. The camera's original
        // file is left untouched, and updateAvatarInOOS later reads the cut_ name from the same
        // field.
        imageName = "cut_" + imageName;

        intent.putExtra("output", Uri.fromFile(new File(FilePathManager.picPath,
                imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private void updateAvatarInOOS(){
        // Reads the cropped file written by startPhotoZoom. The loading dialog shown next is
        // cancelled here on failure, and otherwise by retrieveUserInfo at the end of the chain.
        String imgPath = FilePathManager.picPath + imageName;
        ZKCustomDialogUtils.show(this, 0);
        try {
            OrganizationService.getInstance().uploadFileToOSS(getApplicationContext(), UserService.companyId, UserService.empId, "image/jpeg", new File(imgPath), new OperateCallback() {
                @Override
                public void done(Map<String, Object> map, IZKException e) {
                    if(e==null){
                        // The uploaded file's name from the upload response becomes the portrait
                        // URL, both cached in UserService and sent to the server.
                        if(map.containsKey("fileName")){
                            String url = (String)map.get("fileName");
                            UserService.headPortrait = url;
                            updateAvatarInServer(url);
                        }
                    }else{
                        ZKCustomDialogUtils.cancel();
                    }
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ZKCustomDialogUtils.cancel();
            ZKTools.toastShow(e.getMessage());
        }
    }

    private void updateAvatarInServer(String imgUrl) {
        UserService.getInstance().chgUserPortrait(getApplicationContext(), imgUrl, new OperateCallback() {
            @Override
            public void done(Map<String, Object> map, IZKException e) {
                if(e==null){
                    // Refetching the profile shows the new avatar and dismisses the loading
                    // dialog.
                    retrieveUserInfo();
                }else {
                    ZKCustomDialogUtils.cancel();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The editing screens return their value in a "result" string extra. It stays empty when
        // there is no intent or no extras.
        String result = "";
        Log.d(TAG, "onActivityResult: imageName= "+imageName);
        if(data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                result = bundle.getString("result");
            }
        }

        // Cancelled results are ignored entirely, and super is called only for successful results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    Log.d(TAG, "onActivityResult: imageName= "+imageName);
                    // imageName is null only when this instance did not start the camera itself.
                    // The stored name is restored, and the preference is then cleared.
                    if(imageName == null){
                        imageName = SharePreferencesManager.getImgName(this);
                        SharePreferencesManager.setImgName(UserInfoActivity.this, "");
                        Log.d(TAG, "onActivityResult: imageName=null get from sp! "+imageName);
                    }
                    File file = new File(FilePathManager.picPath, imageName);
                    Uri uri = Uri.fromFile(file);
                    startPhotoZoom(uri,480);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    // The gallery returns the content URI of the chosen image, which is cropped
                    // directly.
                    if (data != null)
                        startPhotoZoom(data.getData(),480);
                    break;
                case PHOTO_REQUEST_CUT:
                    // The crop has written cut_ plus the name to picPath, which the upload picks
                    // up.
                    updateAvatarInOOS();
                    break;
                case MODIFY_USERNAME:
                    mNameText.setText(result);
                    setRightLayout(getString(R.string.action_submit));
                    // Updates the text and mName but sends nothing yet; the change goes to the
                    // server only on submit.
                    mName = result;
                    break;
                // The password screen is also started with this code, so any non-empty result it
                // returns is parsed here as a gender number. Integer.parseInt throws on a
                // non-numeric result.
                case MODIFY_GENDER:
                    if(!ZKTools.checkStringEmpty(result)) {
                        mGendarNum = Integer.parseInt(result);
                        // Values other than "1" and "2" are still stored, but they leave the
                        // displayed text unchanged.
                        if("1".equals(result)){
                            mSexText.setText(R.string.man);
                        }else if("2".equals(result)){
                            mSexText.setText(R.string.woman);
                        }
                        setRightLayout(getString(R.string.action_submit));
                        mGendar = result;
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent =null;
        switch (view.getId()){
            case R.id.modify_pwd_layout:
                intent = new Intent(this,ChangePwdActivity.class);
                // Opens the password screen with the MODIFY_GENDER request code, which
                // onActivityResult handles in its gender branch.
                startActivityForResult(intent,MODIFY_GENDER);
                break;
            case R.id.user_avatar_layout:
                // Each navigation action first collapses the inline birthday picker.
                closeDataPick();
                showPhotoDialog();
                break;
            case R.id.user_name_layout:
                closeDataPick();
                intent = new Intent(this,ModifyUserInfoActivity.class);
                intent.putExtra("oldValue",mNameText.getText().toString());
                startActivityForResult(intent,MODIFY_USERNAME);
                break;
            case R.id.user_birthday_layout:
                if (mBirthdayLayout.getVisibility() == View.VISIBLE) {
                    mBirthdayIcon.setImageResource(R.drawable.ico_next_gray);
                    mBirthdayLayout.setVisibility(View.GONE);
                } else {
                    mBirthdayIcon.setImageResource(R.drawable.ico_next_gray_down);
                    mBirthdayLayout.setVisibility(View.VISIBLE);
                    // Before the picker is shown, it is moved to the displayed birthday. An empty
                    // birthday leaves the wheels where they were.
                    refreshDataPick(mBirthdayText.getText().toString());
                }
                break;
            case R.id.user_sex_layout:
                closeDataPick();
                intent = new Intent(this, ChangeGenderActivity.class);
                intent.putExtra("gender",mGendarNum);
                startActivityForResult(intent,MODIFY_GENDER);
                break;
            case R.id.left_layout:
                finish();
                break;
            // The right button is the submit button revealed after an edit.
            case R.id.right_layout:
                modifyUserInfo();
                break;
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;
        }
    }

    /**
     * Hides the picker and restores the collapsed arrow icon. It does nothing if the picker is
     * already hidden.
     */
    private void closeDataPick(){
        if (mBirthdayLayout.getVisibility() == View.VISIBLE) {
            mBirthdayIcon.setImageResource(R.drawable.ico_next_gray);
            mBirthdayLayout.setVisibility(View.GONE);
        }
    }

    //获取数据选择view
    private View getDataPickView() {
        // The wheels start at today's date. The day wheel is sized for the current month, and item
        // index is value minus one on every wheel.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        Log.d(TAG, " getDataPick mYear " + mYear + " mMonth " + mMonth
                + " mDay " + mDay);
        View view = inflater.inflate(R.layout.wheel_date_picker2, null);

        year = (WheelView) view.findViewById(R.id.request_begin_year_wheelview);
        // Years 1 to 10000 map to indexes 0 to 9999, so a year such as 1990 sits at index 1989.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1, 10000);
        year.setAdapter(numericWheelAdapter1);
        year.setCyclic(true);
        year.setCurrentItem(mYear - 1);
        year.setLabel(getResources().getString(R.string.date_year));
        year.addScrollingListener(scrollListener);


        month = (WheelView) view.findViewById(R.id.request_begin_month_wheelview);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, "%02d");
        month.setAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.setCurrentItem(mMonth - 1);
        month.setLabel(getResources().getString(R.string.date_month));
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.request_begin_day_wheelview);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, getDay(mYear, mMonth), "%02d");
        day.setAdapter(numericWheelAdapter3);
        day.setCyclic(true);
        day.setCurrentItem(mDay - 1);
        day.setLabel(getResources().getString(R.string.date_day));
        day.addScrollingListener(scrollListener);

        return view;
    }

    /**
     * Shared by all three wheels, so the birthday is recomputed after any wheel stops. The
     * displayed text and mBirthday therefore always follow the wheels, and the submit button
     * appears.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }
        @Override
        public void onScrollingFinished(WheelView wheel) {


            int mYear = year.getCurrentItem() + 1;
            int mMonth = month.getCurrentItem() + 1;
            int mday = day.getCurrentItem() + 1;
            Log.d(TAG, " onScrollingFinished currentYear " + mYear + " currentMonth " + mMonth + " currentDay " + mday);

            // Resizes the day wheel before the date is read, so the formatted date never has a day
            // past the month's end.
            initDay(mYear, mMonth, mday);

            String timeStr = getDataPickTime();
            mBirthdayText.setText(timeStr);
            setRightLayout(getString(R.string.action_submit));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(timeStr);
                mBirthday = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds the day adapter for the chosen month and clamps the day. For example, day 31 with
     * month 2 of a year not divisible by 4 gives maxDay 28, and index 27 is selected.
     */
    private void initDay(int currentYear, int currentMonth, int currentDay) {
        int maxDay = getDay(currentYear, currentMonth);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, maxDay, "%02d");
        day.setAdapter(numericWheelAdapter3);
        int result = currentDay <= maxDay ? currentDay - 1 : maxDay - 1;
        day.setCurrentItem(result);
        Log.d(TAG, " initDay currentYear " + currentYear + " currentMonth " + currentMonth + " maxDay " + maxDay);
        Log.d(TAG, " result day " + (currentDay > maxDay ? maxDay : currentDay));

    }

    /**
     * Months 4, 6, 9 and 11 keep the default of 30. February has 29 days exactly in Gregorian leap
     * years, so 1996 gives 29 and 1997 and 1900 give 28.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = year % 100 != 0 || year % 400 == 0;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
        }
        return day;
    }

    /**
     * Pads month and day to two digits but leaves the year as is, so (1990, 3, 7) gives
     * "1990-03-07", which the "yyyy-MM-dd" parser accepts.
     */
    private String getFormatTime(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();

        sb.append(year).append("-");
        sb.append(month < 10 ? "0" + month : month).append("-");
        sb.append(day < 10 ? "0" + day : day);

        return sb.toString();

    }

    /**
     * Converts wheel indexes back to values by adding one, the inverse of the setCurrentItem
     * calls.
     */
    private String getDataPickTime() {
        int yearValue = year.getCurrentItem() + 1;

        int monthValue = month.getCurrentItem() + 1;

        int dayValue = day.getCurrentItem() + 1;
        return getFormatTime(yearValue, monthValue, dayValue);
    }

    /**
     * Splits "yyyy-MM-dd" into {year, month, day} and strips one leading zero from each part, so
     * "1990-03-07" gives {1990, 3, 7}. Empty input returns null. A string with fewer than three
     * parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    private int[] getUnFormatTime(String time) {
        if (TextUtils.isEmpty(time)) return null;
        time = time.trim();

        String[] strs = time.split("-");
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].startsWith("0"))
                strs[i] = strs[i].substring(1, strs[i].length());
        }

        int[] timeArry = {Integer.valueOf(strs[0]), Integer.valueOf(strs[1]), Integer.valueOf(strs[2])};

        return timeArry;
    }

    /**
     * Moves only the wheels whose value differs from the text. The day adapter is resized to the
     * text's month before the day is set.
     */
    private void refreshDataPick(String time) {
        int[] timeTxtArry = getUnFormatTime(time);
        if (timeTxtArry == null) return;

        Log.d(TAG, " refreshDataPick txt " + Arrays.toString(timeTxtArry));

        if (timeTxtArry[0] != (year.getCurrentItem() + 1)) {
            Log.d(TAG, " current DataPick year " + (year.getCurrentItem() + 1));
            year.setCurrentItem(timeTxtArry[0] - 1);
        }
        if (timeTxtArry[1] != (month.getCurrentItem() + 1)) {
            Log.d(TAG, " current DataPick month " + (month.getCurrentItem() + 1));
            month.setCurrentItem(timeTxtArry[1] - 1);
        }
        initDay(timeTxtArry[0], timeTxtArry[1], timeTxtArry[2]);
        if (timeTxtArry[2] != (day.getCurrentItem() + 1)) {
            Log.d(TAG, " current DataPick day " + (day.getCurrentItem() + 1));
            day.setCurrentItem(timeTxtArry[2] - 1);
        }

        Log.d(TAG, " last DataPick year " + (year.getCurrentItem() + 1)
                + " month " + (month.getCurrentItem() + 1)
                + " day " + (day.getCurrentItem() + 1));

    }
}
