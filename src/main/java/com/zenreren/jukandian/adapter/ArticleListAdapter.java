/*
 * Turns a mixed list of article beans and read-position header objects into RecyclerView rows with
 * five layouts. getItemViewType picks a layout code from each element's class and, for articles,
 * from its picture-mode string. onCreateViewHolder inflates the holder for that code.
 * onBindViewHolder then tells the holder apart by its class and fills in the title, read count,
 * type name, comment count, time and pictures, which Glide loads. Every row sends its clicks, with
 * its position, to the one listener given to setItemClickListener. The list is kept by reference,
 * so the caller changes it and then notifies the adapter.
 */
package com.zenreren.jukandian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.adapter.holder.BigArticleViewHolder;
import com.zenreren.jukandian.adapter.holder.LeftArticleViewHolder;
import com.zenreren.jukandian.adapter.holder.RightArticleViewHolder;
import com.zenreren.jukandian.adapter.holder.ThreeArticleViewHolder;
import com.zenreren.jukandian.adapter.holder.UpReadViewHolder;
import com.zenreren.jukandian.listener.ViewClickListener;
import com.zenreren.jukandian.model.ArticleCountHeader;
import com.zenreren.jukandian.net.response.ArtListResponse;
import com.zenreren.jukandian.utils.DateUtils;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are only built for elements of two classes, ArtListResponse.DatasBean and
     * ArticleCountHeader. A null list gives zero rows through getItemCount.
     */
    private List<Object> list = null;
    private Context context = null;
    private LayoutInflater mInflater = null;

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder. They must stay distinct
     * from one another, and none of them is 0, the default type that super.getItemViewType
     * returns.
     */
    private final int TYPE_BIG_PIC = 0x01; // 大图
    private final int TYPE_THREE_PIC = 0x02; // 三张图
    private final int TYPE_LEFT_PIC = 0x03; // 左边一张图
    private final int TYPE_RIGHT_PIC = 0x04; // 右边一张图
    private final int TYPE_READ_MARK = 0x05; // 有上次看到哪里标识的
    /**
     * Stays null until setItemClickListener is called. Each click handler reads this field when
     * the click happens, not when the row is bound, so a listener set after binding still gets
     * clicks.
     */
    private ViewClickListener itemClickListener = null;

    public void setItemClickListener(ViewClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * The LayoutInflater is taken from the context once and reused by every onCreateViewHolder
     * call. The same context is what each Glide load below is started with.
     */
    public ArticleListAdapter(Context context, List<Object> data) {
        this.context = context;
        this.list = data;
        this.mInflater = LayoutInflater.from(context) ;
    }

    /**
     * Elements of any class other than the two tested here get super's type, 0, which matches none
     * of the five codes.
     */
    @Override
    public int getItemViewType(int position) {
        // The type comes from each element's runtime class, so beans and header objects may be
        // interleaved in any order. Picmode must match one of the four strings exactly, case
        // included; a bean with a null or other picmode gets the right-picture row.
        if (list.get(position) instanceof ArtListResponse.DatasBean) {
            ArtListResponse.DatasBean bean = (ArtListResponse.DatasBean) list.get(position);
            // Worked case: picmode "M_TL_PR" fails this first equals test, matches the second and
            // gives TYPE_RIGHT_PIC. "m_tl_pr" matches none of the four and falls through to the
            // same right-picture result.
            if ( bean.getArt_picmode() != null && bean.getArt_picmode().equals("M_PL_TR")) { //小图在左
                return TYPE_LEFT_PIC;
            } else if ( bean.getArt_picmode() != null && bean.getArt_picmode().equals("M_TL_PR")) {//小图在右
                return TYPE_RIGHT_PIC;
            } else if ( bean.getArt_picmode() != null && bean.getArt_picmode().equals("M_TT_PB3")) {//三张图
                return TYPE_THREE_PIC;
            } else if ( bean.getArt_picmode() != null && bean.getArt_picmode().equals("M_TT_PBG")) {//大图
                return TYPE_BIG_PIC;
            }
            return TYPE_RIGHT_PIC; // 未知或空的模式按右边小图显示
        } else if (list.get(position) instanceof ArticleCountHeader) {
            // A header object contributes nothing but its class: no field of it is read here or in
            // onBindViewHolder.
            return TYPE_READ_MARK;
        }
        // Reached for any other element class.
        return super.getItemViewType(position);
    }

    /**
     * Each code maps to exactly one holder class and layout. Inflating with attachToRoot false
     * lets RecyclerView attach the view itself, while the parent still supplies the layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_BIG_PIC: // 大图
                holder = new BigArticleViewHolder(mInflater.inflate(
                        R.layout.item_artical_big_layout,parent,false));
                break;
            case TYPE_THREE_PIC: // 三张图
                holder = new ThreeArticleViewHolder(mInflater.inflate(
                        R.layout.item_artical_three_layout, parent, false));
                break;
            case TYPE_LEFT_PIC:
                holder = new LeftArticleViewHolder(mInflater.inflate(
                        R.layout.item_artical_left_layout, parent, false));
                break;
            case TYPE_RIGHT_PIC:
                holder = new RightArticleViewHolder(mInflater.inflate(
                        R.layout.item_artical_right_layout, parent, false));
                break;
            case TYPE_READ_MARK:
                holder = new UpReadViewHolder(mInflater.inflate(
                        R.layout.item_artical_up_read_mark_layout, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Gathers the text shared by the four article layouts first, then writes it into whichever
     * holder this is. Each holder has the same field names, but they are separate types, hence a
     * cast per branch.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every string starts empty, so a null field on the bean leaves its view blank.
        String title = "";
        String num = "";
        String type = "";
        String count = "";
        String time = "";

        if (list.get(position) instanceof ArtListResponse.DatasBean) {
            ArtListResponse.DatasBean bean = (ArtListResponse.DatasBean) list.get(position);
            if (bean.getArt_title() != null) {
                title = bean.getArt_title();
            }
            // The raw count is joined with the suffix, e.g. 120 becomes "120阅读". Each layout below
            // hides this view when the count is 0.
            num = bean.getVistts()+"阅读";
            if (bean.getArt_typename() != null) {
                type = bean.getArt_typename();
            }
            // The text shown comes from getAllcomment, and it is only used when getComments is
            // non-null. Otherwise the count is "0", which each layout shows as "0评".
            if (bean.getComments() != null) {
                count = bean.getAllcomment();
            } else {
                count = "0";
            }
            // DateUtils.formatTime turns the raw time into display text. A null time leaves the
            // publish-time view empty.
            if (bean.getArt_time() != null) {
                time = DateUtils.formatTime(bean.getArt_time());
            }
            // The branch is chosen by the holder's class, not by the view type. A bean's type is
            // always one of the four article codes, and each of those builds the matching holder,
            // so a bean always reaches one of these four branches.
            if (holder instanceof BigArticleViewHolder) { // 大图
                ((BigArticleViewHolder) holder).title.setText(title);
                // Visibility is set in both branches because holders are recycled. A row that hid
                // the count for one article must show it again when bound to the next.
                if(bean.getVistts() == 0 ){
                    ((BigArticleViewHolder) holder).readNum.setVisibility(View.GONE);
                }else {
                    ((BigArticleViewHolder) holder).readNum.setVisibility(View.VISIBLE);
                    ((BigArticleViewHolder) holder).readNum.setText(num);
                }
                ((BigArticleViewHolder) holder).artType.setText(type);
                ((BigArticleViewHolder) holder).commentNum.setText(count+"评");
                ((BigArticleViewHolder) holder).publishTime.setText(time);
                //加载图片
                Glide.with(context)
                        .load(bean.getArt_pic())
                        .asBitmap().error(R.drawable.ico_image_load_default)
                        .placeholder(R.drawable.ico_image_load_default)
                        .into(((BigArticleViewHolder) holder).image);

                ((BigArticleViewHolder) holder).parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the one this row was bound with, kept by the closure.
                        // Every bind attaches a new listener that replaces the old one, so a
                        // recycled row reports its current item.
                        if (itemClickListener != null) {
                            itemClickListener.onViewClick(view,position);
                        }
                    }
                });
            } else if (holder instanceof ThreeArticleViewHolder) { //三图片
                ((ThreeArticleViewHolder) holder).title.setText(title);
                if(bean.getVistts() == 0 ){
                    ((ThreeArticleViewHolder) holder).readNum.setVisibility(View.GONE);
                }else {
                    ((ThreeArticleViewHolder) holder).readNum.setVisibility(View.VISIBLE);
                    ((ThreeArticleViewHolder) holder).readNum.setText(num);
                }
                ((ThreeArticleViewHolder) holder).artType.setText(type);
                ((ThreeArticleViewHolder) holder).commentNum.setText(count+"评");
                ((ThreeArticleViewHolder) holder).publishTime.setText(time);

                // 复用的行先清掉上一篇文章的图片, 三个位置都显示默认图
                for (ImageView slot : new ImageView[]{((ThreeArticleViewHolder) holder).image1,
                        ((ThreeArticleViewHolder) holder).image2, ((ThreeArticleViewHolder) holder).image3}) {
                    // Glide.clear also cancels any load still pending for this slot. Without it, a
                    // slow request for the previous article could land in this row after the new
                    // pictures are set.
                    Glide.clear(slot);
                    slot.setImageResource(R.drawable.ico_image_load_default);
                }
                // Several pictures arrive as one comma-separated string. indexOf > 0 also rejects
                // a string that starts with a comma. A single URL with no comma loads nothing into
                // the three slots, which keep the default picture.
                if(bean.getArt_pic() != null && bean.getArt_pic().indexOf(",") > 0) {
                    // split drops trailing empty strings, so "a,b," gives two entries and fills
                    // only image1 and image2.
                    String[] pics = bean.getArt_pic().split(",");
                    // Only the first three URLs are used: "a,b,c,d" fills image1..image3 with a,
                    // b, c. With two URLs or one, the remaining slots keep the default picture.
                    if ( pics.length>=3) {
                        //加载图片
                        Glide.with(context)
                                .load(pics[0])
                                .asBitmap().error(R.drawable.ico_image_load_default)
                                .placeholder(R.drawable.ico_image_load_default)
                                .into(((ThreeArticleViewHolder) holder).image1);

                        Glide.with(context)
                                .load(pics[1])
                                .asBitmap().error(R.drawable.ico_image_load_default)
                                .placeholder(R.drawable.ico_image_load_default)
                                .into(((ThreeArticleViewHolder) holder).image2);

                        Glide.with(context)
                                .load(pics[2])
                                .asBitmap().error(R.drawable.ico_image_load_default)
                                .placeholder(R.drawable.ico_image_load_default)
                                .into(((ThreeArticleViewHolder) holder).image3);
                    } else if (pics.length == 2){
                        //加载图片
                        Glide.with(context)
                                .load(pics[0])
                                .asBitmap().error(R.drawable.ico_image_load_default)
                                .placeholder(R.drawable.ico_image_load_default)
                                .into(((ThreeArticleViewHolder) holder).image1);
                        Glide.with(context)
                                .load(pics[1])
                                .asBitmap().error(R.drawable.ico_image_load_default)
                                .placeholder(R.drawable.ico_image_load_default)
                                .into(((ThreeArticleViewHolder) holder).image2);
                    } else if (pics.length == 1){
                        //加载图片
                        Glide.with(context)
                                .load(pics[0])
                                .asBitmap().error(R.drawable.ico_image_load_default)
                                .placeholder(R.drawable.ico_image_load_default)
                                .into(((ThreeArticleViewHolder) holder).image1);
                    }

                }
                ((ThreeArticleViewHolder) holder).parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onViewClick(view,position);
                        }
                    }
                });
            } else if (holder instanceof LeftArticleViewHolder) { //左边小图
                ((LeftArticleViewHolder) holder).title.setText(title);
                // This layout also writes "0阅读" into the hidden view. Because the view is GONE,
                // the text is not seen until a later bind makes it visible and overwrites it.
                if(bean.getVistts() == 0 ){
                    ((LeftArticleViewHolder) holder).readNum.setVisibility(View.GONE);
                    ((LeftArticleViewHolder) holder).readNum.setText("0阅读");
                }else {
                    ((LeftArticleViewHolder) holder).readNum.setVisibility(View.VISIBLE);
                    ((LeftArticleViewHolder) holder).readNum.setText(num);
                }
                ((LeftArticleViewHolder) holder).artType.setText(type);
                ((LeftArticleViewHolder) holder).commentNum.setText(count+"评");
                ((LeftArticleViewHolder) holder).publishTime.setText(time);

                //加载图片
                Glide.with(context)
                        .load(bean.getArt_pic())
                        .asBitmap().error(R.drawable.ico_image_load_default)
                        .placeholder(R.drawable.ico_image_load_default)
                        .into(((LeftArticleViewHolder) holder).image);

                ((LeftArticleViewHolder) holder).parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onViewClick(view,position);
                        }
                    }
                });
            } else if (holder instanceof RightArticleViewHolder) { // 右边小图
                ((RightArticleViewHolder) holder).title.setText(title);
                // The whole picture string is loaded as one URL in the single-picture layouts,
                // with no comma splitting.
                if(bean.getVistts() == 0 ){
                    ((RightArticleViewHolder) holder).readNum.setVisibility(View.GONE);
                }else {
                    ((RightArticleViewHolder) holder).readNum.setVisibility(View.VISIBLE);
                    ((RightArticleViewHolder) holder).readNum.setText(num);
                }
                ((RightArticleViewHolder) holder).artType.setText(type);
                ((RightArticleViewHolder) holder).commentNum.setText(count+"评");
                ((RightArticleViewHolder) holder).publishTime.setText(time);

                //加载图片
                Glide.with(context)
                        .load(bean.getArt_pic())
                        .asBitmap().error(R.drawable.ico_image_load_default)
                        .placeholder(R.drawable.ico_image_load_default)
                        .into(((RightArticleViewHolder) holder).image);

                ((RightArticleViewHolder) holder).parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onViewClick(view,position);
                        }
                    }
                });
            }
        } else if (holder instanceof UpReadViewHolder) { //有上次看到哪里 标识
            ((UpReadViewHolder) holder).parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The read-mark row only gets a click handler. Its clicks reach the same
                    // listener as article clicks, so the listener has to look up the list element
                    // at that position to tell the two apart.
                    if (itemClickListener != null) {
                        itemClickListener.onViewClick(view,position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0, so RecyclerView never asks the other methods about any
        // position.
        return list != null ? list.size() : 0;
    }

}
