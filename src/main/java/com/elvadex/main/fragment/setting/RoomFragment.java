/*
 * Manages the rooms of the cached gateway as a three-column grid whose last cell is an add tile.
 * initData asks the presenter for rooms and onRooms rebuilds datas, appending a RoomInfo flagged
 * isAdd. Tapping the add tile opens an input dialog; tapping a room opens the same layout
 * prefilled, where the buttons mean delete and edit. Both dialogs share AddRoomListener, which
 * tells them apart by whether it holds a room, and a delete passes through a second confirmation
 * handled by DelRoomListener. Only the latest dialog is kept in customDialog, which is dismissed
 * when the view is destroyed.
 */
package com.elvadex.main.fragment.setting;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.Utils;
import com.elvadex.commonbase.widget.CustomDialog;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SingleTextOrImageAdapter;
import com.elvadex.main.contract.RoomContract;
import com.elvadex.main.entity.RoomInfo;
import com.elvadex.main.presenter.RoomPresenter;

import java.util.ArrayList;
import java.util.List;

public class RoomFragment extends BaseMVPFragment<RoomPresenter> implements RoomContract.View {

    private RecyclerView rvRoom;
    private SingleTextOrImageAdapter adapter;
    private AppCache appCache = AppCache.getInstance();
    private List<RoomInfo> datas = new ArrayList<>();
    /**
     * Host activity, cast in initView and used to show the delete confirmation; a host that is not
     * a BaseActivity makes the cast throw ClassCastException.
     */
    private BaseActivity baseActivity;
    private CustomDialog.Builder ibuilder;
    /**
     * Each new dialog replaces this reference, so only the most recently created one is dismissed
     * in onDestroyView.
     */
    public CustomDialog customDialog = null;

    @Override
    protected RoomPresenter createPresenter() {
        return new RoomPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_room;
    }


    @Override
    protected void initView(View rootView) {
        baseActivity = (BaseActivity) getActivity();
        rvRoom = rootView.findViewById(R.id.rv_rooms);
        adapter = new SingleTextOrImageAdapter<RoomInfo>(R.layout.item_camera_grid, datas);
        rvRoom.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvRoom.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The add tile is a RoomInfo as well, so the isAdd flag, not the position,
                // separates it from a real room.
                RoomInfo table = datas.get(position);
                if (table.isAdd()) {
                    addRoom();
                } else {
                    //编辑和删除
                    ibuilder = new CustomDialog.Builder(getActivity(), getString(R.string.edit_room),
                            null, CustomDialog.DIALOG_TYPE.DOUBLE_BTN, R.style.CustomDialog, R.layout.dialog_add_room);
                    EditText etName = ibuilder.getBaseView().findViewById(R.id.et_input1);
                    etName.setText(table.toString());
                    // In this dialog positive means delete and negative means edit, the reverse of
                    // the add dialog's add and cancel; the branches in AddRoomListener rely on
                    // this mapping.
                    ibuilder.setPositive_btnText(getString(R.string.delete))
                            .setNegative_btnText(getString(R.string.edit))
                            .setBtnClickListener(new AddRoomListener(etName, table))
                            .setCanceledOnTouchOutside(true);
                    customDialog = ibuilder.create();
                    customDialog.show();
                }
            }
        });
    }


    private void addRoom() {
        ibuilder = new CustomDialog.Builder(getActivity(),
                getString(R.string.add_room), null, CustomDialog.DIALOG_TYPE.DOUBLE_BTN, R.style.CustomDialog, R.layout.dialog_add_room);
        //获取视图
        View view = ibuilder.getBaseView();
        EditText etName = view.findViewById(R.id.et_input1);
        ibuilder.setPositive_btnText(getString(R.string.add))
                .setNegative_btnText(getString(R.string.cancel))
                .setBtnClickListener(new AddRoomListener(etName, null))
                .setPositiveBtnColor(R.drawable.button_main_rounded)
                .setCanceledOnTouchOutside(true);
        customDialog = ibuilder.create();
        customDialog.show();
    }

    @Override
    protected void initData() {
        // The result comes back through onRooms.
        presenter.getRooms(appCache.getGwid());
    }

    /**
     * 房间集合
     *
     * @param rooms
     */
    @Override
    public void onRooms(List<RoomInfo> rooms) {
        datas.clear();
        if (rooms != null && rooms.size() > 0) {
            datas.addAll(rooms);
        }
        // The add tile is appended after the real rooms even when the response is null or empty,
        // so the grid has at least one cell; with 2 rooms it holds 3 items and index 2 is the add
        // tile.
        RoomInfo t = new RoomInfo();
        t.isAdd = true;
        datas.add(t);
        adapter.setNewData(datas);
    }

    @Override
    public void onError(int errcode, String errmsg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 编辑房间返回值
     */
    @Override
    public void onEditRoom() {
        // After an edit the rooms are requested again through getRoomsForRemote with both the user
        // id and the gateway id.
        presenter.getRoomsForRemote(appCache.getUid(), appCache.getGwid());
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog still on screen so it does not outlive the fragment's view.
        if (customDialog != null) {
            customDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Button handler shared by both dialogs: a null roomInfo means the add dialog, otherwise it is
     * the room being edited. etName is that dialog's input field and is read only when a button is
     * pressed.
     */
    class AddRoomListener implements DialogInterface.OnClickListener {
        EditText etName;
        RoomInfo roomInfo;

        public AddRoomListener(EditText etName, RoomInfo roomInfo) {
            this.etName = etName;
            this.roomInfo = roomInfo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The negative button is cancel in the add dialog, so nothing happens,
            // and save in the edit dialog.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                if (roomInfo == null) {
                    return;
                }
                // A room without a key gets a fresh GUID before saving; the name is taken as
                // typed.
                if (TextUtils.isEmpty(roomInfo.getRoomKey())) {
                    roomInfo.setRoomKey(Utils.getGUID());
                }
                roomInfo.setRoomName(etName.getText().toString());
                presenter.editRoom(roomInfo);

            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                // The positive button creates a room from the add dialog and
                // asks for delete confirmation from the edit dialog.
                if (roomInfo == null) {
                    // A new room gets a generated key, the current gateway id and the typed name
                    // before being sent to the presenter.
                    RoomInfo table = new RoomInfo();
                    table.setRoomKey(Utils.getGUID());
                    table.setGwid(appCache.getGwid());
                    table.setRoomName(etName.getText().toString());
                    presenter.addRoom(table);
                } else {
                    //删除房间
                    baseActivity.showDoubleBtnDialog(getString(R.string.delete_xxx_message, roomInfo.getRoomName()),
                            R.string.delete, R.color.white, R.drawable.button_red_rounded, new DelRoomListener(roomInfo));
                }

            }
        }


    }

    /**
     * Second confirmation for deleting a room; only the positive button calls the presenter and
     * any other button does nothing.
     */
    class DelRoomListener implements DialogInterface.OnClickListener {
        RoomInfo roomInfo;

        public DelRoomListener(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                presenter.deleteRoom(roomInfo);
            }
        }
    }
}
