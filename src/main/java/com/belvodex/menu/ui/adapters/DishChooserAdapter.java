/*
 * Shows the menu's dishes as a grouped list, where each dish row can expand to show unit and
 * cooking-method buttons. createVisibleView fills the collapsed row, first syncing the dish with
 * any cart entry that has the same id. createHiddenView fills the expanded part with one button
 * per unit and one per method. Taps on those buttons reach applyUnit and applyCookingMethod
 * through UnitClickListener and CookingMethodClickListener, which update the dish's unit, method,
 * label and price from its price list and then redraw. The bits in flags, changed by addFlag and
 * removeFlag, decide which like counts, recommendation texts and rank icons appear.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.AllDishClassBean;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.ui.views.ShoppingCartButton;
import com.dortefen.android.lib.util.device.DeviceInfo;

import java.util.List;

/**
 * 当前菜的展示列表项目所对应的数据类{@link DishBean}，每一个项目之上还会有类别标题。
 */
public final class DishChooserAdapter extends GroupedListAdapter<DishBean, AllDishClassBean> {
    /**
     * Bit field read by createVisibleView: 2 uses the first recommendation text and hides like
     * counts for recommended dishes, 8 shows rank icons on the first five rows and drops 本店No
     * texts, and 4 shifts the like icon and price. For 1, flags equal to exactly 1 shows the like
     * count, while 1 combined with other bits hides it.
     */
    private int flags = 0;//控制菜品列表显示数量标识和推荐理由
    /**
     * Applied to every group header each time getGroupView binds one.
     */
    private int indexVisibility = View.VISIBLE;
    /**
     * Set together with likeMode by setLikeState; createVisibleView copies likeMode into the dish
     * that has this id.
     */
    private long likedDishId;
    private LayoutInflater inflater;
    private Drawable loadingDrawable;
    private Drawable placeholderDrawable;
    private ListView listView;
    /**
     * Called by DishPicClickListener without a null check, so it has to be set through
     * setPicClickListener before pictures are tapped.
     */
    DishPicListener picClickListener;
    private boolean likeMode;
    /**
     * May be null; both click listeners refresh the cart summary only when this and restaurant are
     * present.
     */
    ShoppingCartButton cartButton;
    RestaurantBean restaurant;
    /**
     * The constructor's context, kept for the click listeners and for color lookups in
     * createVisibleView.
     */
    Context context2;

    /**
     * listView may be null, in which case onImageLoaded redraws the whole list instead of patching
     * one row.
     */
    public DishChooserAdapter(Context context, ListView listView, ShoppingCartButton cartButton, RestaurantBean restaurant) {
        super(context);
        context2=context;
        this.cartButton = cartButton;
        this.restaurant = restaurant;
        inflater = LayoutInflater.from(context);
        this.listView = listView;

        loadingDrawable = context.getResources().getDrawable(
                R.drawable.fq_public_dish_album_loading);
        placeholderDrawable = context.getResources().getDrawable(
                R.drawable.fq_public_dish_album_loading);
    }

    /**
     * 根据用户选择的规格来应用价格信息。并不是所有的做法都适用于所有规格。
     *
     * @param unitButton 用户选择到的规格按钮。
     * @param position   该规格按钮所在的列表项目。
     */
    final void applyUnit(Button unitButton, int position) {
        DishBean item = (DishBean) getItem(position);
        // The unit comes from the button's own text, so button labels must match the unit strings
        // in the dish's price list.
        item.setUnit(unitButton.getText().toString());

        // Only this button is highlighted here; the other buttons in the row get their plain look
        // only when createHiddenView rebuilds them.
        unitButton.setBackgroundResource(R.drawable.fq_dishes_chooser_expand_selected);
        unitButton.setTextColor(getContext().getResources().getColor(R.color.white));
        // A dish without cooking methods is priced by unit alone: the first price entry with that
        // unit supplies label and price. If no entry matches, the old label and price stay.
        if (item.getCookingmethods() == null) {
            for (DishBean.UnitMethodPrice price : item.getDishespricelist()) {
                if (item.getUnit().equals(price.getUnit())) {
                    item.setLabel(price.getLabel());
                    item.setLabelname(price.getLabelname());
                    // A labelname of 特价 switches to the entry's special price instead of its
                    // regular price.
                    if ("特价".equals(item.getLabelname())) {
                        item.setPrice(price.getSpecialprice());
                    } else {
                        item.setPrice(price.getPrice());
                    }
                    return;
                }
            }
        } else {
            item.getUnit();
            // Keeps the current method when it exists for the new unit. For example, with entries
            // (large, steamed) and (small, fried), choosing large while fried is selected fails
            // this test, and the else branch adopts steamed.
            if (matchesUnitMethod(item, item.getCookingmethod())) {
                for (DishBean.UnitMethodPrice price : item.getDishespricelist()) {
                    if (item.getUnit().equals(price.getUnit()) &&
                            item.getCookingmethod().equals(price.getCookingmethod())) {
                        item.setLabel(price.getLabel());
                        item.setLabelname(price.getLabelname());
                        if ("特价".equals(item.getLabelname())) {
                            item.setPrice(price.getSpecialprice());
                        } else {
                            item.setPrice(price.getPrice());
                        }
                        return;
                    }
                }
            } else {
                // 当前做法不适用于该规格时，改用该规格下的第一个做法
                for (DishBean.UnitMethodPrice price : item.getDishespricelist()) {
                    if (price.getUnit().equals(item.getUnit())) {
                        item.setCookingmethod(price.getCookingmethod());
                        item.setLabel(price.getLabel());
                        item.setLabelname(price.getLabelname());
                        if ("特价".equals(item.getLabelname())) {
                            item.setPrice(price.getSpecialprice());
                        } else {
                            item.setPrice(price.getPrice());
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 确定某个做法与当前选中的规格是否匹配。
     *
     * @param dish          所需要测试的菜目信息。
     * @param cookingMethod 所需要测试的做法。
     * @return 如果该菜目信息指定了规格，并且该做法在指定的规格里面不存在，返回false。否则返回true。
     */
    private static boolean matchesUnitMethod(DishBean dish, String cookingMethod) {
        // Dishes without units accept any method, even null. With units, the method must be
        // non-null and appear in a price entry for the selected unit. TextUtils.equals lets a null
        // selected unit match only entries whose unit is also null.
        if (dish.getUnits() != null) {
            for (DishBean.UnitMethodPrice price : dish.getDishespricelist()) {
                if (TextUtils.equals(dish.getUnit(), price.getUnit()) &&
                        cookingMethod != null && cookingMethod.equals(price.getCookingmethod())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据用户选择的做法，来应用价格信息。
     *
     * @param methodButton 用户选择到的做法。
     * @param position     该做法按钮所在的列表项目。
     */
    final void applyCookingMethod(Button methodButton, int position) {
        DishBean item = (DishBean) getItem(position);
        // A position with no item is ignored, so a stale click changes nothing.
        if (item == null) {
            return;
        }
        // The method is stored even when no price entry matches it, and then label and price keep
        // their previous values.
        item.setCookingmethod(methodButton.getText().toString());
        methodButton.setBackgroundResource(R.drawable.fq_dishes_chooser_expand_selected);
        methodButton.setTextColor(getContext().getResources().getColor(R.color.white));

        if (item.getDishespricelist() != null) {
            for (DishBean.UnitMethodPrice price : item.getDishespricelist()) {
                // Both unit and method must be set. A dish whose unit is still null never gets a
                // price from this loop.
                if (item.getUnit() != null && item.getCookingmethod() != null && item.getUnit().equals(price.getUnit()) &&
                        item.getCookingmethod().equals(price.getCookingmethod())) {
                    item.setLabel(price.getLabel());
                    item.setLabelname(price.getLabelname());
                    if ("特价".equals(item.getLabelname())) {
                        item.setPrice(price.getSpecialprice());
                    } else {
                        item.setPrice(price.getPrice());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Five rank drawables, indexed by row position when bit 8 is set; createVisibleView reads them
     * only for positions 0 to 4.
     */
    private int[] rankIcons = new int[]{R.drawable.dish_no1, R.drawable.dish_no2,
            R.drawable.dish_no3, R.drawable.dish_no4, R.drawable.dish_no5,};

    @Override
    protected final View createVisibleView(int position, View convertView, ViewGroup parent) {
        DishItemViewHolder viewHolder;
        // Row views are recycled: the holder is built once per inflated view and kept as its tag,
        // so every bind below has to set each widget state it depends on.
        if (convertView == null) {
            viewHolder = new DishItemViewHolder();
            convertView = inflater.inflate(R.layout.dishes_chooser_list_itemview, parent, false);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.dishchooser_list_item_selected);
            viewHolder.picImage = (ImageView) convertView.findViewById(R.id.dishchooser_list_item_pic);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.dishchooser_list_item_name);
            viewHolder.hitCountText = (TextView) convertView.findViewById(R.id.dishchooser_list_item_hitcount);
            viewHolder.labelText = (TextView) convertView.findViewById(R.id.dishchooser_list_item_label);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.dishchooser_list_item_price);
            viewHolder.recommendIcon = (ImageView) convertView.findViewById(
                    R.id.dishchooser_list_item_recommend_icon);
            viewHolder.recommendReasonText = (TextView) convertView.findViewById(
                    R.id.dishchooser_list_item_recommend_reason);
            viewHolder.commentText = (TextView) convertView
                    .findViewById(R.id.dish_chooser_item_comment);
            viewHolder.likeImage = (ImageView) convertView.findViewById(R.id.dish_chooser_like_image);
            viewHolder.noImage = (ImageView) convertView.findViewById(R.id.dish_chooser_no_image);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.dishchooser_list_item_like_icon);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DishItemViewHolder) convertView.getTag();
        }
        DishBean item = (DishBean) getItem(position);
        // DishCommentClickListener reads the dish back from this tag when the comment is tapped.
        viewHolder.commentText.setTag(item);

        boolean inCart = false;
        // A dish already in the cart takes its price, label, unit and method from the first cart
        // entry with the same id, so the row shows what was ordered rather than the menu default.
        // inCart then chooses the highlighted background and the check icon.
        for (DishBean dishInList : Application.getCart()) {
            if (dishInList.getId() == item.getId()) {
                item.setPrice(dishInList.getPrice());
                item.setLabel(dishInList.getLabel());
                item.setLabelname(dishInList.getLabelname());
                item.setUnit(dishInList.getUnit());
                item.setCookingmethod(dishInList.getCookingmethod());
                inCart = true;
                break;
            }
        }
        if (inCart) {
            convertView.setBackgroundResource(R.drawable.fq_dish_chooser_item_selected);
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.drawable.fq_list_item_selector);
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }
        // With a method chosen, the name reads as name[method]; for example, Fish with steamed
        // becomes Fish[steamed].
        if (!TextUtils.isEmpty(item.getCookingmethod())) {
            String name = item.getDishesname();
            String cookMethod = item.getCookingmethod();
            viewHolder.nameText.setText(name + "[" + cookMethod + "]");
		}else {
			viewHolder.nameText.setText(item.getDishesname());
		}

        String priceTex = PriceFormatter.format(item.getPrice());
        // A price that formats to "0" leaves the price line empty.
        if (!"0".equals(priceTex)) {
	        if(!TextUtils.isEmpty(item.getUnit())){
                priceTex = priceTex + "/" + item.getUnit();
                // The whole text has price/unit in the resource pattern, and priceTex1 is the same
                // pattern with the price alone. If the pattern ends in its placeholder, for
                // example X%s, the text X12/portion contains X12 at index 0, so only X12 turns red
                // and bold. If the price-only text is not found, the text stays unstyled.
                String wholeText = getContext().getString(R.string.dishchooser_list_item_price, priceTex);
                String priceTex1 = getContext().getString(R.string.dishchooser_list_item_price, PriceFormatter.format(item.getPrice()));
                SpannableStringBuilder styledText = new SpannableStringBuilder(wholeText);
                int hilightIndex1 = wholeText.indexOf(priceTex1);
                if (hilightIndex1 >= 0) {
                    styledText.setSpan(new ForegroundColorSpan(context2.getResources()
                            .getColor(R.color.dish_detail_red)), hilightIndex1, hilightIndex1
                            + priceTex1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    styledText.setSpan(new StyleSpan(Typeface.BOLD), hilightIndex1, hilightIndex1
                            + priceTex1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                viewHolder.priceText.setText(styledText);
            }else{
                viewHolder.priceText.setText(getContext().getString(R.string.dishchooser_list_item_price, priceTex));
                viewHolder.priceText.setTextColor(context2.getResources().getColor(R.color.dish_detail_red));
            }
        } else {
            viewHolder.priceText.setText(null);
        }

        List<String> recommendList = item.getRecommendlist();

        // Decodes the display bits of flags for this row.
        boolean mShow_recommend = (flags & 2)== 2;
        boolean mShow_likecount = (flags & 1)== 1;
        boolean mShow_no = (flags & 8)== 8;//显示本店NO标识
        if ((recommendList != null) && (recommendList.isEmpty() == false)) {

            viewHolder.recommendIcon.setBackgroundResource(R.drawable.fq_dishchooser_list_item_recommend_icon);
            // Bit 2 takes the first recommendation text; otherwise the second is used when there
            // are at least two. For example, ["A","B"] shows B unless bit 2 is set, and ["A"]
            // always shows A.
            String recommendText = recommendList.get(0);
            if (recommendList.size() > 1 && mShow_recommend==false) {
                recommendText = recommendList.get(1);
            }
            // With bit 8, a text containing 本店No is dropped together with its icon.
            if (recommendText.contains("本店No") && mShow_no) {
                viewHolder.recommendIcon.setBackgroundResource(0);
                viewHolder.recommendReasonText.setText(null);
            } else {
                viewHolder.recommendReasonText.setText(recommendText);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.recommendIcon.getLayoutParams();
            // With bit 2, like count and like icon are hidden, and the recommendation icon sits at
            // 60dp.
            if(mShow_recommend){
                viewHolder.likeIcon.setVisibility(View.GONE);
                lp.leftMargin=DeviceInfo.dipToPx(getContext(), 60);
                viewHolder.hitCountText.setVisibility(View.GONE);
            } else {
                if (item.getLikecount()>0) {
                    // Moves the recommendation icon to 145dp while the like count is shown beside
                    // it; with no likes it returns to 60dp.
                    lp.leftMargin=DeviceInfo.dipToPx(getContext(), 145);
                    viewHolder.hitCountText.setVisibility(!mShow_likecount?View.VISIBLE:View.GONE);
                    viewHolder.likeIcon.setVisibility(!mShow_likecount?View.VISIBLE:View.GONE);
                    viewHolder.hitCountText.setText(getContext().getString(R.string.dishchooser_list_item_likecount, item.getLikecount()));
                    // Only when flags is exactly 1. Flags 1 sets mShow_likecount, which hid the
                    // count above, and this block shows it again and moves the like icon to 60dp.
                    // Flags 9 skips this block, so the count stays hidden.
                    if(flags==1){
                        RelativeLayout.LayoutParams ll=(RelativeLayout.LayoutParams) viewHolder.likeIcon.getLayoutParams();
                        ll.leftMargin=DeviceInfo.dipToPx(getContext(), 60);
                        viewHolder.hitCountText.setVisibility(View.VISIBLE);
                        viewHolder.likeIcon.setVisibility(View.VISIBLE);
                        viewHolder.hitCountText.setText(getContext().getString(R.string.dishchooser_list_item_likecount, item.getLikecount()));
                        viewHolder.likeIcon.setLayoutParams(ll);
                    }
                }else{
                    lp.leftMargin=DeviceInfo.dipToPx(getContext(), 60);
                    viewHolder.likeIcon.setVisibility(View.GONE);
                    viewHolder.hitCountText.setVisibility(View.GONE);
                }
                viewHolder.recommendIcon.setLayoutParams(lp);
            }
        } else {
            // Without recommendations, the recommendation icon always sits at 60dp.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.recommendIcon.getLayoutParams();
            if (item.getLikecount()>0) {
                lp.leftMargin=DeviceInfo.dipToPx(getContext(), 60);
                viewHolder.hitCountText.setVisibility(!mShow_likecount?View.VISIBLE:View.GONE);
                viewHolder.likeIcon.setVisibility(!mShow_likecount?View.VISIBLE:View.GONE);
                viewHolder.hitCountText.setText(getContext().getString(R.string.dishchooser_list_item_likecount, item.getLikecount()));
                // With likes shown, the recommendation icon and text are cleared so nothing is
                // left over from a recycled row.
                viewHolder.recommendIcon.setBackgroundResource(0);
                viewHolder.recommendReasonText.setText(null);
                // With flags exactly 1, mShow_likecount is true, so the count and icon turn
                // visible again after the lines above hid them.
                if(flags==1){
                    lp.leftMargin=DeviceInfo.dipToPx(getContext(), 60);
                    viewHolder.hitCountText.setVisibility(mShow_likecount?View.VISIBLE:View.GONE);
                    viewHolder.likeIcon.setVisibility(mShow_likecount?View.VISIBLE:View.GONE);
                    viewHolder.hitCountText.setText(getContext().getString(R.string.dishchooser_list_item_likecount, item.getLikecount()));
                }
            }else{
                lp.leftMargin=DeviceInfo.dipToPx(getContext(), 60);
                viewHolder.likeIcon.setVisibility(View.GONE);
                viewHolder.hitCountText.setVisibility(View.GONE);
            }
            viewHolder.recommendIcon.setLayoutParams(lp);
        }

        if (mShow_no) {
            // Position counts rows from 0, so ranks 1 to 5 go on the first five rows and the check
            // keeps the index inside rankIcons.
            if (position < 5){
                viewHolder.noImage.setVisibility(View.VISIBLE);
                viewHolder.noImage.setBackgroundResource(rankIcons[position]);
            }else{
                viewHolder.noImage.setVisibility(View.GONE);
            }
        }else{
            viewHolder.noImage.setVisibility(View.GONE);
        }

        // The badge background is drawn only when there is short label text, so an empty label
        // shows no empty badge.
        if (!TextUtils.isEmpty(item.getLabelshortname())) {
            viewHolder.labelText.setBackgroundResource(R.drawable.fq_dishchooser_list_item_label_bg);
        } else {
            viewHolder.labelText.setBackgroundResource(0);
        }
        viewHolder.labelText.setText(item.getLabelshortname());

        viewHolder.picImage.bringToFront();
        // A new listener is made on each bind because a recycled row may now show a different
        // dish.
        viewHolder.picImage.setOnClickListener(new DishPicClickListener(this, item));
        if (!TextUtils.isEmpty(((DishBean) getItem(position)).getPic())) {
            viewHolder.picImage.setVisibility(View.VISIBLE);
            // bindImage returns a load state: 2 shows the placeholder and 1 the loading drawable.
            // Any other state leaves the image as bindImage set it.
            int loadState = super.bindImage(position, viewHolder.picImage);
            if (loadState == 2) {
                viewHolder.picImage.setImageDrawable(placeholderDrawable);
            } else if (loadState == 1) {
                viewHolder.picImage.setImageDrawable(loadingDrawable);
            }
        } else {
            // Dishes without a picture URL get the fixed no-picture image.
            viewHolder.picImage.setImageResource(R.drawable.fq_quick_menu_item_nopic);
        }

        boolean mShow_hit=(flags & 4)== 4;
        // Bit 4 moves the like icon to 5dp and the price to 95dp from their left anchors.
        if(mShow_hit){
        	RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) viewHolder.likeIcon.getLayoutParams();
	        lp.leftMargin=DeviceInfo.dipToPx(getContext(), 5);
	        viewHolder.likeIcon.setLayoutParams(lp);
	        RelativeLayout.LayoutParams lpp =(RelativeLayout.LayoutParams) viewHolder.priceText.getLayoutParams();
	        lpp.leftMargin=DeviceInfo.dipToPx(getContext(), 95);
	        viewHolder.priceText.setLayoutParams(lpp);
        }
        //评论
        String commentString = item.getComment();
        // A null or empty comment hides the comment line completely.
        if("".equals(commentString) || commentString == null){
            viewHolder.commentText.setVisibility(View.GONE);
        }else{
            viewHolder.commentText.setVisibility(View.VISIBLE);
            viewHolder.commentText.setText(commentString);
        }
        viewHolder.commentText.setOnClickListener(new DishCommentClickListener(this));
        // The like state is written into the DishBean itself, so it holds for that dish after its
        // row is recycled.
        if (item.getId() == likedDishId) {
            item.setlike(likeMode);

        }
        //赞
        if(item.islike()){
            viewHolder.likeImage.setVisibility(View.VISIBLE);
        }else{
            viewHolder.likeImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public final void onImageLoaded(int position, Bitmap bitmap) {
        // Without a ListView there is no row to patch, so the whole list is redrawn.
        if (listView == null) {
            notifyDataSetChanged();
        } else {
            // Only rows on screen are children. The loaded row is found through three tags: the
            // outer holder's position, its visibleContainer's tag view, and that view's
            // DishItemViewHolder.
            for (int n = 0, count = listView.getChildCount(); n < count; n++) {
                Object tag = listView.getChildAt(n).getTag();
                if (tag instanceof ExpandableItemHolder) {
                    ExpandableItemHolder holder = (ExpandableItemHolder) tag;
                    if (holder.position == position) {
                        tag = holder.visibleContainer.getTag();
                        if (tag instanceof View) {
                            tag = ((View) tag).getTag();
                            if (tag instanceof DishItemViewHolder) {
                                DishItemViewHolder itemHolder = (DishItemViewHolder) tag;
                                // A failed load (null bitmap) shows the placeholder instead.
                                if (bitmap != null) {
                                    itemHolder.picImage.setImageBitmap(bitmap);
                                } else {
                                    itemHolder.picImage.setImageDrawable(placeholderDrawable);
                                }
                                // Stops after the first matching row.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void setPicClickListener(DishPicListener listener) {
        picClickListener = listener;
    }

    /**
     * Records which dish takes which like state and redraws, so createVisibleView applies it on
     * the next bind.
     */
    public final void setLikeState(boolean likeMode, long dishId) {
        this.likeMode = likeMode;
        likedDishId = dishId;
        notifyDataSetChanged();
    }

    @Override
    protected final View createHiddenView(int position, View convertView, ViewGroup parent) {
        ExpandViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ExpandViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dishes_chooser_list_expand, parent, false);
            viewHolder.methodsText = (TextView) convertView.findViewById(R.id.dishchooser_list_item_expand_methods_text);
            viewHolder.unitsText = (TextView) convertView.findViewById(R.id.dishchooser_list_item_expand_units_text);
            viewHolder.methodsLayout = (LinearLayout) convertView.findViewById(R.id.dishchooser_list_item_expand_methods);
            viewHolder.unitsLayout = (LinearLayout) convertView.findViewById(R.id.dishchooser_list_item_expand_units);
            viewHolder.unitLayout = (LinearLayout) convertView.findViewById(R.id.dishchooser_list_item_expand_unit);
            viewHolder.methodLayout = (LinearLayout) convertView.findViewById(R.id.dishchooser_list_item_expand_method);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExpandViewHolder) convertView.getTag();
        }

        viewHolder.position = position;
        // Clearing first keeps a recycled layout from keeping the previous dish's buttons.
        viewHolder.unitsLayout.removeAllViews();
        viewHolder.methodsLayout.removeAllViews();
        DishBean dish = (DishBean) getItem(position);
        viewHolder.unitsLayout.setVisibility(dish.getUnits() == null ? View.GONE
                : View.VISIBLE);
        viewHolder.methodsLayout.setVisibility(dish.getCookingmethods() == null ? View.GONE
                : View.VISIBLE);
        DishBean item=(DishBean) getItem(position);
        // The method row gets a 7dp top gap only when a units row sits above it.
        if(item.getUnits()==null||item.getCookingmethods()==null){
            viewHolder.methodLayout.setPadding(0, 0, 0, 0);
        }else{
            viewHolder.methodLayout.setPadding(0, DeviceInfo.dipToPx(getContext(), 7), 0, 0);
        }
        if(item.getUnits()==null){
            viewHolder.unitLayout.setVisibility(View.GONE);
        }else{
            viewHolder.unitLayout.setVisibility(View.VISIBLE);
        }
        if(item.getCookingmethods()==null){
            viewHolder.methodLayout.setVisibility(View.GONE);
        }else{
            viewHolder.methodLayout.setVisibility(View.VISIBLE);
        }
        LinearLayout unitsLayout = viewHolder.unitsLayout;
        LinearLayout cookingMethodsLayout = viewHolder.methodsLayout;
        item = (DishBean) getItem(position);
        // Units go first because applyUnit may switch the dish's cooking method; the method loop
        // below then highlights and enables buttons against the updated method.
        if (item.getUnits() != null) {
            for (String u : item.getUnits()) {
                Button btn = (Button) inflater.inflate(R.layout.dishes_chooser_list_expanditem, unitsLayout, false);
                unitsLayout.addView(btn);
                btn.setText(u);
                if (u.equals(item.getUnit())) {
                    // Highlights the current unit and recomputes label and price for it.
                    applyUnit(btn, position);
                }
                btn.setOnClickListener(new UnitClickListener(this, position));
            }
        }
        if (item.getCookingmethods() != null) {
            for (String method : item.getCookingmethods()) {
                Button btn = (Button) inflater.inflate(R.layout.dishes_chooser_list_expanditem, cookingMethodsLayout, false);
                cookingMethodsLayout.addView(btn);
                btn.setText(method);
                if (method.equals(item.getCookingmethod())) {
                    applyCookingMethod(btn, position);
                }
                // Each button captures this position; its listener applies the method and redraws.
                btn.setOnClickListener(new CookingMethodClickListener(this, position));
                item.getUnit();
                // A method that has no price entry for the selected unit is shown but cannot be
                // tapped.
                btn.setEnabled(matchesUnitMethod(item, btn.getText().toString()));
            }
        }
        return convertView;
    }

    @Override
    public final String getImageUrl(int position) {
        Object item = getItem(position);
        if (item instanceof DishBean) {
            String pic = ((DishBean) item).getPic();
            if (!TextUtils.isEmpty(pic)) {
                return pic;
            }
        }
        return "";
    }

    @Override
    public final View getGroupView(int groupIndex, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The header layout is inflated once per recycled view; only its visibility changes
            // per bind.
            convertView = inflater.inflate(R.layout.dishes_chooser_list_headerline, parent, false);

        }
        convertView.setVisibility(indexVisibility);
        return convertView;
    }

    /**
     * Visibility of the group headers (the category index lines), e.g. View.INVISIBLE for a menu
     * without tabs.
     */
    public final void setIndexVisibility(int visibility) {
        indexVisibility = visibility;
        // Redraws right away, unlike addFlag and removeFlag.
        notifyDataSetChanged();
    }

    /**
     * 添加显示flag,来控制某些列显示或隐藏
     */
    public final void addFlag(int flag) {
        // Does not redraw; for example, addFlag(2) then addFlag(8) gives 10, which takes effect on
        // the next redraw.
        flags |= flag;
    }

    /**
     * 删除显示flag,来控制某些列显示或隐藏
     */
    public final void removeFlag(int flag) {
        // Clears only the given bits; for example, flags 10 with removeFlag(2) gives 8. It does
        // not redraw either.
        flags &= ~flag;
    }

}
