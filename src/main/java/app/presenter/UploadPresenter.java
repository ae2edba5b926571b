/*
 * Submits proof images and related text fields through ImageUploader on MyApp's executor, then
 * reports success or the failure message to an UploadView after posting to MyApp.mainHandler.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;

import app.callback.UploadView;
import app.pager.ImageUploader;

//图片提交
public class UploadPresenter {

    public UploadView view;
    public ImageUploader model;

    public UploadPresenter(UploadView view) {
        this.view = view;
        model = new ImageUploader();
    }

    public void uploadInfo(final String userId, final int type, final String username, final String againstPlaceHelper, final String againstName, final String betRemark){
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The image paths are read from the view inside the background task, so they
                // reflect the view at the time the task runs. All the other fields are fixed when
                // uploadInfo is called.
                final Bundle bundle = model.uploadProof(userId,type,view.getLocalImagePathsWithID(),username,againstPlaceHelper,againstName,betRemark);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissWaitingDialog();
                        if(bundle.getBoolean("ISSUCCESS")){
                            view.uploadSuccess();
                        }else{
                            view.uploadFail(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }
}
