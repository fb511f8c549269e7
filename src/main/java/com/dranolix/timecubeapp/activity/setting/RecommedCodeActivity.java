/*
 * Shows the signed-in account and the number of people it has invited, and lets the user share an
 * invitation link through the Umeng share panel. The invite count is requested from
 * RecommedCodeService as soon as the views are set up. The share button first asks UserService to
 * verify the agent type from ZKTimeCubeHelper and gets back an AgentInfo. Its web URL, with
 * share.html and the Base64 of the account appended, becomes the link shown in the panel.
 * onActivityResult forwards results to UMShareAPI so the share SDK can finish its flow and report
 * to umShareListener.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.utils.Log;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.ObjectCallback2;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.models.AgentInfo;
import com.dranolix.timecubeapp.models.RecommedEntity;
import com.dranolix.timecubeapp.services.RecommedCodeService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

public class RecommedCodeActivity extends BaseActivity {

    private static final String TAG = RecommedCodeActivity.class.getSimpleName();

    /**
     * tvAcount shows the account saved under "ACCOUNT", and tvRecommedCount shows the server's
     * invite count.
     */
    private TextView tvAcount, tvRecommedCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommed_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleAndReturnText(getString(R.string.item_recommed_code), getString(R.string.action_settings));

        initView();
    }

    private void initView() {
        tvAcount = (TextView) findViewById(R.id.tv_acount);
        tvRecommedCount = (TextView) findViewById(R.id.tv_recommed_count);

        tvAcount.setText(SharePreferencesManager.getStringExtra(getApplicationContext(),"ACCOUNT",""));
        // Runs on every creation of the screen, so the count is refreshed each time it opens, with
        // the loading dialog shown meanwhile.
        getRecommedCountFromServer();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){
            case R.id.btn_share:
                // The agent type from ZKTimeCubeHelper is passed on as the code that the server
                // verifies.
                getShareUrl(ZKTimeCubeHelper.getAgentType());
                break;
            default:
                break;
        }
    }

    /**
     * 获取分享的链接
     * @param agentCode
     */
    private void getShareUrl(String agentCode) {
        ZKCustomDialogUtils.show(this, 0);
        UserService.getInstance().verifyAgentCode(getApplicationContext(), agentCode, AgentInfo.class, new ObjectCallback2<AgentInfo>() {
            @Override
            public void done(ZKResponseEntity<AgentInfo> responseEntity, IZKException e) {
                // The loading dialog closes first; on an error or a missing result the method just
                // returns and the share panel does not open.
                ZKCustomDialogUtils.cancel();
                if(e == null) {
                    AgentInfo mEntity = responseEntity.getPayload().getResults();
                    if(mEntity == null) return;
                    // With an empty agent URL no link can be built, so nothing is shared.
                    if(!TextUtils.isEmpty(mEntity.getAgentWebUrl())) {
                        if(!mEntity.getAgentWebUrl().endsWith("/")) {
                            mEntity.setAgentWebUrl(mEntity.getAgentWebUrl() + "/");
                        }
                        String url = mEntity.getAgentWebUrl() + "share.html?invitCode="
                                + Base64.encodeToString(SharePreferencesManager.getStringExtra(RecommedCodeActivity.this,"ACCOUNT","").getBytes(), Base64.NO_WRAP);
                        share(url);
                    }

                }
            }
        });
    }

    private void share(String url) {
        // The app icon is decoded from resources and used as the image attached to the share.
        Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_timecube);
        UMImage image = new UMImage(RecommedCodeActivity.this, myBitmap);//资源文件
        UMVideo video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
        video.setThumb("http://www.adiumxtras.com/images/thumbs/dango_menu_bar_icon_set_11_19047_6240_thumb.png");
        // The panel lists five platforms, and the text gets the account in place of the "(code)"
        // placeholder, so the receiver sees the code as well as the link.
        new ShareAction(RecommedCodeActivity.this).setDisplayList(SHARE_MEDIA.SINA
                , SHARE_MEDIA.QQ,  SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTitle(getString(R.string.umeng_socialize_title))//分享标题
                .withTargetUrl(url)//URL
                .setCallback(umShareListener)
                .withText(getString(R.string.umeng_socialize_content_text).replace("(code)", SharePreferencesManager.getStringExtra(getApplicationContext(),"ACCOUNT","")))//分享内容
                .withMedia(image)
                .open();
    }

    /**
     * The toasts put the platform enum's name in front of the success or failure text; a cancelled
     * share shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            ZKTools.toastShow(platform + getString(R.string.umeng_socialize_share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ZKTools.toastShow(platform + getString(R.string.umeng_socialize_share_fail));
            if (t != null) {
                // The throwable can be null, so it is only logged when present.
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK learns the result of the share screens only through this forwarded call,
        // and umShareListener is invoked from there.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * Asks for the current user's invitation data and fills the count text, or shows the server
     * error in a one-button dialog.
     */
    public void getRecommedCountFromServer() {
        ZKCustomDialogUtils.show(this, 0);
        RecommedCodeService.getInstance().getRecommedInfo(UserService.timeCubeUserId,this, RecommedEntity.class, new ObjectCallback2<RecommedEntity>() {
            @Override
            public void done(ZKResponseEntity<RecommedEntity> responseEntity, IZKException e) {
                ZKCustomDialogUtils.cancel();
                DialogInfo dialogInfo = new DialogInfo();
                if (e == null) {
                    RecommedEntity mEntity = responseEntity.getPayload().getResults();
                    // The "(count)" placeholder is replaced by the server's number, e.g. an invite
                    // count of 3 turns "(count) people" into "3 people".
                    tvRecommedCount.setText(getString(R.string.recommed_count).replace("(count)",mEntity.getInvitCount() + ""));
                } else {
                    dialogInfo.setmDialogMessage(e.getMessage().toString());
                    dialogInfo.setmSingleText(getString(R.string.action_close));
                    dialogInfo.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(RecommedCodeActivity.this, dialogInfo);
                }
            }
        });
    }
}
