/*
 * Holds one dish with many optional fields: names, picture, counts, comment data, category and
 * label ids, and price details. Identity rests on id alone, since equals and hashCode read only
 * id, while compareTo orders by classshow through OrderDataHelper.compareSortRank. Setting
 * dishespricelist also rebuilds cookingmethods and units, the distinct methods and units found in
 * its UnitMethodPrice rows. Those two lists have no setters of their own and keep whatever was
 * last derived.
 */
package com.belvodex.menu.beans;

import android.text.TextUtils;

import com.belvodex.menu.business.OrderDataHelper;
import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DishBean implements BaseType, Serializable, Comparable<DishBean> {

	/**
	 * Held as a String constant, so it must be compared with String.equals, where contents rather
	 * than references have to match.
	 */
	public static final String RECOMMEND_HAS_EAT = "41";
	
    private static final long serialVersionUID = 1L;
    
    /**
     * Starts at -1 so an unset id differs from zero; because equals and hashCode use only this
     * field, any two beans that never got an id are equal to each other.
     */
    private long id = -1L;
    /** 菜的名字**/
    private String dishesname;
    /** 排序逻辑使用的字段 **/
    private int classshow;
    
    private String status;
    private String statusmsg;
    /** 图片的地址 **/
    private String pic;

    private int praised;
    private int count;

    // 菜谱部分
    private String dishclassifyname;
    private String categoryname;
    private int likecount;
    private int eatencount;
    private int praisecount;
    private int evaluaterank;

    private long tidishesid;
    private String labelname;
    private String labelshortname;

    private int hitcount;

    private String comment;
    private String dishcomment;
    /**
     * A boxed Long, unlike the other ids, so it defaults to null and getCommentid can return null;
     * unboxing that into a long throws NullPointerException.
     */
    private Long commentid;
    private String recommend;
    private List<String> recommendlist;
    private List<DishPictureBean> piclist;

    private long classifyid;
    private long dishclassifyid;
    private int category;
    private int label;

    private boolean islike;

    // Details
    private String unit;
    /**
     * A single price held as a double; each UnitMethodPrice row in dishespricelist carries its own
     * price and special price as well.
     */
    private double price;
    private String cookingmethod;
    /**
     * This and units below have no setters: setDishespricelist fills both, and each stays null
     * when its rows hold fewer than two distinct non-empty values.
     */
    private ArrayList<String> cookingmethods;
    private ArrayList<String> units;
    
    private ArrayList<UnitMethodPrice> dishespricelist;
    
    private String foodmaterial;

    private int pepperydegree;

    private int classificationshow;

    public void setClassificationshow(int classificationshow) {
        this.classificationshow = classificationshow;
    }

    public int getClassificationshow() {
        return classificationshow;
    }

    public void setPepperydegree(int pepperydegree) {
        this.pepperydegree = pepperydegree;
    }

    public int getPepperydegree() {
        return pepperydegree;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusmsg() {
        return statusmsg;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusmsg(String statusmsg) {
        this.statusmsg = statusmsg;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getEatencount() {
        return eatencount;
    }

    public void setEatencount(int eatencount) {
        this.eatencount = eatencount;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public int getEvaluaterank() {
        return evaluaterank;
    }

    /**
     * Takes a boxed Integer but stores an int, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setEvaluaterank(Integer evaluaterank) {
        this.evaluaterank = evaluaterank;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDishcomment() {
        return dishcomment;
    }

    public void setDishcomment(String dishcomment) {
        this.dishcomment = dishcomment;
    }

    public Long getCommentid() {
        return commentid;
    }

    public void setCommentid(Long commentid) {
        this.commentid = commentid;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getHitcount() {
        return hitcount;
    }

    public void setHitcount(int hitcount) {
        this.hitcount = hitcount;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDishclassifyname() {
        return dishclassifyname;
    }

    public void setDishclassifyname(String dishclassifyname) {
        this.dishclassifyname = dishclassifyname;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTidishesid() {
        return tidishesid;
    }

    public void setTidishesid(long tidishesid) {
        this.tidishesid = tidishesid;
    }

    public String getDishesname() {
        return dishesname;
    }

    public void setDishesname(String dishesname) {
        this.dishesname = dishesname;
    }

    public List<DishPictureBean> getPiclist() {
        return piclist;
    }

    public void setPiclist(List<DishPictureBean> piclist) {
        this.piclist = piclist;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public String getLabelname() {
        return labelname;
    }

    public String getLabelshortname() {
        return labelshortname;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public void setLabelshortname(String labelshortname) {
        this.labelshortname = labelshortname;
    }

    public long getDishclassifyid() {
        return dishclassifyid;
    }

    public long getClassifyid() {
        return classifyid;
    }

    public void setDishclassifyid(long dishclassifyid) {
        this.dishclassifyid = dishclassifyid;
    }

    public void setClassifyid(long classifyid) {
        this.classifyid = classifyid;
    }

    public String getFoodmaterial() {
        return foodmaterial;
    }

    public void setFoodmaterial(String foodmaterial) {
        this.foodmaterial = foodmaterial;
    }

    public List<String> getRecommendlist() {
        return recommendlist;
    }

    public void setRecommendlist(List<String> recommendlist) {
        this.recommendlist = recommendlist;
    }

    public String getCookingmethod() {
        return cookingmethod;
    }

    public void setCookingmethod(String cookingmethod) {
        this.cookingmethod = cookingmethod;
    }

    public boolean islike() {
        return islike;
    }

    public void setlike(boolean islike) {
        this.islike = islike;
    }
    
    public void setCategory(int category) {
        this.category = category;
    }
    
    public int getCategory() {
        return category;
    }
    
    public String getCategoryname() {
        return categoryname;
    }
    
    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public int getClassshow() {
        return classshow;
    }
    
    public void setClassshow(int classshow) {
        this.classshow = classshow;
    }

    public void setClassshowname(String classshowname) {
        this.classshowname = classshowname;
    }

    public String getClassshowname() {
        return classshowname;
    }

    private String classshowname;

    /**
     * The field must be assigned before the two helper calls, because both read
     * this.dishespricelist; a null or empty list leaves cookingmethods and units null. Changes
     * made to the list in place afterwards do not refresh the derived lists, so this setter must
     * run again after such edits.
     */
    public void setDishespricelist(ArrayList<UnitMethodPrice> dishespricelist) {
        this.dishespricelist = dishespricelist;
        // 把单位和方式单独拿出来
        this.cookingmethods = getMethodsFromDishBean();
        this.units = getUnitsFromDishBean();
    }
    
    public ArrayList<UnitMethodPrice> getDishespricelist() {
        return dishespricelist;
    }
    
    public ArrayList<String> getCookingmethods() {
        return this.cookingmethods;
    }
    
    public ArrayList<String> getUnits() {
        return this.units;
    }

    /**
     * One price row pairing a unit with a cooking method, carrying its price, its special price
     * and an int label with its name; rows reach the dish only through setDishespricelist.
     */
    public static class UnitMethodPrice implements Serializable {
        private static final long serialVersionUID = 1L;
        
        private String unit;
        private String cookingmethod;
        private int label;
        private String labelname;
        private double price;
        private double specialprice;
        public String getUnit() {
            return unit;
        }
        public String getCookingmethod() {
            return cookingmethod;
        }
        public int getLabel() {
            return label;
        }
        public String getLabelname() {
            return labelname;
        }
        public double getPrice() {
            return price;
        }
        public double getSpecialprice() {
            return specialprice;
        }
        public void setUnit(String unit) {
            this.unit = unit;
        }
        public void setCookingmethod(String cookingmethod) {
            this.cookingmethod = cookingmethod;
        }
        public void setLabel(int label) {
            this.label = label;
        }
        public void setLabelname(String labelname) {
            this.labelname = labelname;
        }
        public void setPrice(double price) {
            this.price = price;
        }
        public void setSpecialprice(double specialprice) {
            this.specialprice = specialprice;
        }
    }
    
    /**
     * Collects the distinct non-empty cooking methods in first-seen order with a LinkedHashSet,
     * skipping null or empty strings via TextUtils.isEmpty. It returns a list only when at least
     * two distinct methods remain, otherwise null. Example: rows with fried, fried, steamed give
     * [fried, steamed]; rows with fried, fried give null.
     */
    private ArrayList<String> getMethodsFromDishBean() {
        ArrayList<String> methods = null;
        // Guards both null and empty, so a list set to null yields null here instead of failing in
        // the loop.
        if (this.dishespricelist != null && !this.dishespricelist.isEmpty()) {
            Set<String> unit = new LinkedHashSet<String>();
            for (UnitMethodPrice ump : this.dishespricelist) {
                if (!TextUtils.isEmpty(ump.getCookingmethod())) {
                    unit.add(ump.getCookingmethod());
                }
            }
            
            // The bar is more than one, not more than zero: a single distinct value leaves nothing
            // to choose from, so null is returned for it too.
            if (unit.size() > 1) {
                methods = new ArrayList<String>(unit);
            }
        }
        
        return methods;
    }
    
    /**
     * Same scheme as getMethodsFromDishBean applied to unit. Example: rows with small, large,
     * small give [small, large]; rows whose units are all empty, or a null or empty
     * dishespricelist, give null.
     */
    private ArrayList<String> getUnitsFromDishBean() {
        ArrayList<String> units = null;
        if (this.dishespricelist != null && !this.dishespricelist.isEmpty()) {
            Set<String> unit = new LinkedHashSet<String>();
            for (UnitMethodPrice ump : this.dishespricelist) {
                if (!TextUtils.isEmpty(ump.getUnit())) {
                    unit.add(ump.getUnit());
                }
            }
            
            if (unit.size() > 1) {
                units = new ArrayList<String>(unit);
            }
        }
        
        return units;
    }

    /**
     * Ordering depends only on classshow and is delegated to OrderDataHelper.compareSortRank,
     * whose rules live there. It ignores id, so a zero result does not imply equals is true, and a
     * null argument throws when its classshow is read.
     */
    @Override
    public int compareTo(DishBean another) {
        return OrderDataHelper.compareSortRank(this.classshow, another.classshow);
    }
    
    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves, the same mix
        // Long.hashCode uses, then applies the seed-31 pattern. Example: id -1 gives
        // 0xFFFFFFFF00000000, whose low int is 0, so the result is 31; id 5 gives 31 + 5 = 36.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Matches the exact class rather than using instanceof, so an instance of a subclass is
        // never equal to a plain DishBean, even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DishBean other = (DishBean) obj;
        // Only id is compared; the name, price and every other field are ignored, which keeps
        // equals in step with hashCode.
        if (id != other.id) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        // Shows only the dish name, so log output cannot tell apart two dishes that share a name.
        return "DishBean [dishesname=" + dishesname + "]";
    }
    
}
