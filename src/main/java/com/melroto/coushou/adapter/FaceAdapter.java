/*
 * Fills adapter rows with emoticon buttons taken from Facepackage entries, reusing recycled rows
 * through a holder kept in each row's tag. Tapping a button hands this adapter's popup to the
 * hosting ChatP2pActivity, calls its getPopupWindow, and passes the emoticon's value to
 * changContent.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.melroto.coushou.model.Facepackage;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.view.a23.ChatP2pActivity;
import com.weibo.android.R;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends BaseAdapter {
    private List<Facepackage> data = new ArrayList<Facepackage>();
    private Context context;
    private PopupWindow popup;

    /**
     * The list is kept as given; a null list gives a count of zero.
     */
    public FaceAdapter(Context context, List<Facepackage> data, PopupWindow popup) {
        this.data = data;
        this.context = context;
        this.popup = popup;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceHolder cache;
        // Only a freshly inflated row gets a new holder; a recycled row reuses the holder in its
        // tag, so each row looks up its button only once.
        if (convertView == null) {

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.face_popup_button,
                    null);

            cache = new FaceHolder();
            cache.face_button = (ImageButton) convertView.findViewById(R.id.face_button);
            convertView.setTag(cache);

        } else {

            cache = (FaceHolder) convertView.getTag();
        }

        final Facepackage face = (Facepackage) getItem(position);

        cache.face_button.setBackgroundResource(face.drawableId);
        // A new listener is set on every bind, replacing the one left from the entry the recycled
        // row showed before.
        cache.face_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id checked is the button's own layout id. The setId call below does not
                // change it, because that call targets the row view.
                switch (v.getId()) {
                    /*************普通表情**************/
                    case R.id.face_button:
                        // The context must be a ChatP2pActivity. Its popup field is set before
                        // getPopupWindow is called.
                        ChatP2pActivity  pmb = (ChatP2pActivity)context;
                        pmb.popup = FaceAdapter.this.popup;
                        pmb.getPopupWindow();
                        pmb.changContent(face.value);

                        break;
                    default:
                        break;
                }
                LogUtil.info("view.getId == "+face.icon);
            }
        });
        // The row view's id becomes its position, so the third emoticon's row gets id 2.
        convertView.setId(position);

        return convertView;
    }

    class FaceHolder {
        public ImageButton face_button;

    }
}
