/*
 * Backs the order RecyclerView with two parallel lists: entry i of listData holds row i's text
 * fields by key, and entry i of bitmap holds its image. Each add and remove method changes both
 * lists at the same index and then sends the matching notify call. getItemCount uses the size of
 * listData, so the two lists must stay the same length. Row taps go by position to the
 * Listener_recyclerview_item given to the first constructor.
 */
package com.example.kuangsol.huayufengchi1;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Adapter_myRecyclerview_xiche extends RecyclerView.Adapter {

    public List<HashMap<String, String>> listData;
    public List<Bitmap> bitmap;
    private Listener_recyclerview_item listener_recyclerview_item;

    public Adapter_myRecyclerview_xiche(
            Listener_recyclerview_item listener_recyclerview_item) {
        this.listener_recyclerview_item = listener_recyclerview_item;
        ChuShiSheZhi();
    }

    // 获取数据集合
    public Adapter_myRecyclerview_xiche(
            List<HashMap<String, String>> listData, List<Bitmap> bitmap) {
        ChuShiSheZhi();
        this.listData = listData;
        this.bitmap = bitmap;

    }

    /**
     * Both constructors call this, so listData and bitmap start out as empty lists.
     */
    public void ChuShiSheZhi() {
        listData = new ArrayList<HashMap<String, String>>();
        bitmap = new ArrayList<Bitmap>();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTV_biaoti;
        private TextView itemTV_chepai;
        private TextView itemTV_fuwuxiangmu;
        private TextView itemTV_fuwushijian;
        private TextView itemTV_danjia;
        private TextView itemTV_zongjia;
        private ImageView itemIV_tupian;
        private TextView itemTV_state;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemTV_biaoti = itemView
                    .findViewById(R.id.item_xiche_tv_title);
            itemTV_chepai = itemView
                    .findViewById(R.id.item_xiche_tv_chepai);
            itemTV_fuwuxiangmu = itemView
                    .findViewById(R.id.item_xiche_tv_fuwuxiangmu);
            itemTV_fuwushijian = itemView
                    .findViewById(R.id.item_xiche_tv_fuwushijian);
            itemTV_danjia = itemView
                    .findViewById(R.id.item_xiche_tv_danjia);
            itemTV_zongjia = itemView
                    .findViewById(R.id.item_xiche_iv_zongjia);
            itemIV_tupian = itemView
                    .findViewById(R.id.item_xiche_iv_img);
            itemTV_state=itemView.findViewById(R.id.item_xiche_tv_zhuangtai);
        }
    }

    // ItemView的加载
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        // Passing attachToRoot as false lets RecyclerView add the view itself, while the parent
        // still supplies its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_xiche_liebiao, parent, false);

        return new MyViewHolder(itemView);
    }

    // 组件数据绑定
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        ((MyViewHolder) holder).itemTV_biaoti.setText(listData.get(position).get("xicheshangjiabiaoti"));
        ((MyViewHolder) holder).itemTV_chepai.setText(listData.get(position).get("xicheshangjiachepai"));
        ((MyViewHolder) holder).itemTV_fuwuxiangmu.setText(listData.get(position).get("xicheshangjiafuwuxiangmu"));
        ((MyViewHolder) holder).itemTV_fuwushijian.setText(listData.get(position).get("xicheshangjiafuwushijian"));
        ((MyViewHolder) holder).itemTV_state.setText(listData.get(position).get("xicheshangjiadingdanzhuangtai"));
        ((MyViewHolder) holder).itemTV_danjia.setText(listData.get(position).get("xicheshangjiadanjia"));
        ((MyViewHolder) holder).itemTV_zongjia.setText(listData.get(position).get("xicheshangjiazongjia"));

        ((MyViewHolder) holder).itemIV_tupian.setImageBitmap(bitmap.get(position));
        // The click listener captures the position this row had when bound and passes it to
        // listener_recyclerview_item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener_recyclerview_item.OnRecyclerViewClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows listData only, so bitmap must hold one entry per row, or binding a row
        // past its end throws.
        return listData.size();
    }

    // 刷新
    public void RefreshList() {
        notifyDataSetChanged();
    }

    /**
     * 增加数据
     */
    public void addData(HashMap<String, String> hashmap, Bitmap bitmap) {
        listData.add(hashmap);
        this.bitmap.add(bitmap);
        // The new row takes the last index; with three rows already present it is inserted at 3.
        notifyItemInserted( listData.size()-1);
    }

    public void addData(HashMap<String, String> hashmap) {
        listData.add(hashmap);
        // The null entry keeps the two lists aligned, and binding it leaves the row's ImageView
        // with no bitmap.
        this.bitmap.add(null);//没有图片的条目，图片位置留空
        notifyItemInserted( listData.size()-1);
    }

    /**
     * 指定位置增加数据
     *
     * @param number 为要添加的数据位置
     */
    public void addData(HashMap<String, String> hashmap, Bitmap bitmap, int number) {
        // number must be between 0 and the current size inclusive, or List.add throws
        // IndexOutOfBoundsException; rows at or after it move down by one.
        listData.add(number, hashmap);
        this.bitmap.add(number, bitmap);
        notifyItemInserted(number);
    }

    /**
     * 对数据进行删除
     *
     * @param position
     */
    public void removeData(int position) {
        // Removes by index from both lists; an index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        listData.remove(position);
        bitmap.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 对所有数据进行删除
     */
    public void removeDataAll() {
        listData.clear();
        bitmap.clear();
        // A full-change notify is used because every row is removed at once.
        notifyDataSetChanged();
    }


}
