/*
 * Shows scene entries as tiles with edit and delete buttons, plus a special add tile marked by
 * isAdd. Click handling is handed to listeners set from outside. Each bind wires the buttons to
 * report that row's item, and a click is ignored while the matching listener is null.
 */
package com.elvadex.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.interfaces.MyOnItemClickListener;
import com.elvadex.main.R;
import com.elvadex.main.entity.SceneResult;

import java.util.List;

/**
 * 情景模式adapter
 */
public class SceneAdapter extends BaseQuickAdapter<SceneResult, BaseViewHolder> {
    private AppCache appCache = AppCache.getInstance();

    private MyOnItemClickListener<SceneResult> editListener;
    private MyOnItemClickListener<SceneResult> delListener;

    public SceneAdapter(int layoutResId, List<SceneResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SceneResult item) {
        if (!item.isAdd()) {
            helper.setText(R.id.tv_content, item.getProfileKey());
            helper.setImageResource(R.id.iv_scene, R.drawable.icon_scene);
            // For normal scenes the name comes from the profile key, and setGone with true makes
            // the edit area visible.
            helper.setGone(R.id.view_edit, true);
        } else {
            helper.setText(R.id.tv_content, R.string.add);
            helper.setImageResource(R.id.iv_scene, R.drawable.icon_add_scene);
            // The add tile hides the edit area with INVISIBLE rather than GONE, so the area still
            // takes up its layout space.
            helper.getView(R.id.view_edit).setVisibility(View.INVISIBLE);
        }

        // The listener fields are read at click time, not at bind time, so listeners set after the
        // list is shown still receive clicks.
        helper.getView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editListener != null) {
                    editListener.onClick(item);
                }
            }
        });
        helper.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delListener != null) {
                    delListener.onClick(item);
                }
            }
        });
    }

    /**
     * The listener receives the SceneResult of the row whose delete button was pressed.
     */
    public void setDelListener(MyOnItemClickListener delListener) {
        this.delListener = delListener;
    }

    public void setEditListener(MyOnItemClickListener editListener) {
        this.editListener = editListener;
    }
}
