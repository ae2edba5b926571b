/*
 * Opens the image detail screen for a list of network image URLs, starting at the clicked index.
 */
package app.imagedetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ff.imagezoomdrag.ImageDetailActivity;

import java.util.ArrayList;

public class ImageClickListener implements View.OnClickListener {
    public int position;
    public ArrayList<String> imageUrls;

    public ImageClickListener(ArrayList<String> imageUrls, int position) {
        this.position = position;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        // The stored list and start index pass straight through, with PATH_TYPE_NET as the path
        // type.
        Intent intent = ImageDetailActivity.createIntent(context, imageUrls, position, ImageDetailActivity.PATH_TYPE_NET);
        v.getContext().startActivity(intent);
    }
}
