/*
 * Reuses the picture picker for comments. It seeds the selection from the static
 * BaseUtil.selectedPicture list and writes the result back there.
 */
package com.peldelin.shopping;

import android.os.Bundle;

import com.peldelin.shopping.util.BaseUtil;

/**
 * 评论选图：从 BaseUtil.selectedPicture 已选的图片开始，完成时把所选路径写回 BaseUtil.selectedPicture
 */
public class CommentSelectPictureActivity extends SelectPictureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Seeded before super.onCreate, so the selection is already filled when the parent class
        // sets itself up.
        selected.addAll(BaseUtil.selectedPicture);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSelectDone() {
        // Clearing first means the list is replaced, not appended to, so a picture deselected here
        // also leaves the shared list.
        BaseUtil.selectedPicture.clear();
        BaseUtil.selectedPicture.addAll(selected);
        setResult(RESULT_OK);
        finish();
    }
}
