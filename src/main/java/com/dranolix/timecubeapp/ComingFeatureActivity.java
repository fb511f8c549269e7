/*
 * Screen listing upcoming features, each with a vote button. onCreate builds a CommonAdapter whose
 * getView fills in name, description, supporter count and a vote button per row. queryNewFeatures
 * then loads the list from ZKNewFeaturesAPI behind a progress dialog. A vote calls preferFeature
 * with the row's feature id and the user id from UserService; on success it reloads the whole
 * list, so counts and button states come from the server. Errors from either call appear in a
 * one-button dialog that onClick closes.
 */
package com.dranolix.timecubeapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.ZKNewFeaturesAPI;
import com.dranolix.android.api.timecube.meta.ZKNewFeature;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.List;
import java.util.Map;

/**
 * 即将推出：新功能列表，每项可投票支持（每人一票），显示支持人数
 */
public class ComingFeatureActivity extends BaseActivity {

    private CommonAdapter<ZKNewFeature> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coming_feature;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_coming_feature), getString(R.string.title_activity_main));
        mAdapter = new CommonAdapter<ZKNewFeature>(this, null, R.layout.coming_feature_item) {
            @Override
            protected void getView(int position, ViewHolder holder, ViewGroup parent) {
                // feature is final so the click listener below captures this row's item. The
                // listener is set again on every bind, so a recycled view never votes for a former
                // item.
                final ZKNewFeature feature = getData().get(position);
                ((TextView) holder.getView(R.id.feature_name)).setText(feature.getName());
                ((TextView) holder.getView(R.id.feature_description)).setText(feature.getDescription());
                ((TextView) holder.getView(R.id.feature_supports)).setText(
                        getString(R.string.feature_supports, feature.getGetSupports()));
                // A feature already supported shows the voted label and a disabled button, so a
                // second vote can't be sent from that row.
                Button vote = holder.getView(R.id.feature_vote_btn);
                vote.setText(feature.isHasSupported() ? R.string.feature_voted : R.string.feature_vote);
                vote.setEnabled(!feature.isHasSupported());
                vote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preferFeature(feature.getId());
                    }
                });
            }
        };
        ((ListView) findViewById(R.id.feature_listview)).setAdapter(mAdapter);
        queryNewFeatures();
    }

    private void queryNewFeatures() {
        try {
            // The callback closes this dialog on both success and error.
            ZKCustomDialogUtils.show(this, 0);
            ZKNewFeaturesAPI.queryNewFunctions(getApplicationContext(), new QueryListCallback<ZKNewFeature>() {
                @Override
                public void done(Map<String, Object> params, List<ZKNewFeature> list, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    if (e != null) {
                        showError(e);
                        return;
                    }
                    // list replaces the adapter's data; on error the old rows stay.
                    mAdapter.reFreshData(list);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void preferFeature(int featureId) {
        try {
            // The user id is stored as text and parsed here; no progress dialog is shown for the
            // vote itself.
            ZKNewFeaturesAPI.preferFeature(getApplicationContext(), featureId, Long.parseLong(UserService.timeCubeUserId),
                    new OperateCallback() {
                        @Override
                        public void done(Map<String, Object> params, IZKException e) {
                            if (e != null) {
                                showError(e);
                                return;
                            }
                            // 重新拉取列表，显示最新的支持人数
                            queryNewFeatures();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both requests; shows the exception message with a single close button.
     */
    private void showError(IZKException e) {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setmDialogMessage(e.getMessage());
        dialogInfo.setmSingleText(getString(R.string.action_close));
        dialogInfo.setmDialogStyle(1);
        ZKCustomDialogUtils.show(this, dialogInfo);
    }

    @Override
    public void onClick(View v) {
        // super runs first, so the left title area still closes the screen.
        super.onClick(v);
        if (v.getId() == R.id.dialog_button_single) {
            ZKCustomDialogUtils.cancel();
        }
    }
}
