/*
 * Shows seven tag chips in three rows and marks a tapped one as selected. The rows are inflated
 * once in onFinishInflate. Each setTags call clears them, picks one of four arrangements at random
 * and inflates one chip per TagItem into the rows, keeping each chip in tagViews by slot. A tap
 * passes the TagItem to the listener and hides the select_icon of every other chip. setSelectView
 * shows that icon on one slot and hides it elsewhere, so both rely on a TagItem's index matching
 * its slot.
 */
package com.common.tool.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.List;

public class InnTagView extends LinearLayout {
    public static final int SELECTED_COLOR = Color.parseColor("#00BFFF");
    public static final int  UNSELECTED_COLOR = Color.parseColor("#88363636");
    private List<LinearLayout> lines;
    private List tags;
    /**
     * One chip per slot, 0 to 6. Every arrangement fills all seven, so after setTags each slot
     * points to a chip of the current list. Slots stay null until then, which the null checks in
     * the click handler and in setSelectView allow for.
     */
    private View[] tagViews=new View[7];
    private LayoutAnimationController layoutAnimation;
    private Context context;
    private OnTagClickListener clickListener;

    public InnTagView(Context context) {
        super(context);
        this.context=context;
    }

    public InnTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public InnTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Rows are created only here, so a view built in code without inflation has no rows, and
        // setTags then shows nothing.
        initLines();
    }

    /**
     * isRed picks the alternate item layout, inntagview_item2. The chip carries its TagItem as its
     * view tag, so the click handler can read it back and store the clicked chip in TagItem.view
     * before notifying the listener.
     */
    private View createTagView(TagItem item,LinearLayout view,Boolean isRed) {
        int resId = isRed?R.layout.inntagview_item2:R.layout.inntagview_item;
                // Inflated against the row to get its layout params but not attached; it is added
                // at the end, after its text is set.
                FrameLayout v = (FrameLayout) LayoutInflater.from(context).inflate(resId, view, false);
                // setBackground needs API 16; on older releases the chip keeps the background from
                // its layout and ignores the item's colors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(createBackground(item));
                }
                v.setTag(item);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null && clickListener instanceof OnTagClickListener) {
                            if (v != null) {
                                Object obj = v.getTag();
                                if (obj != null && obj instanceof TagItem) {
                                    ((TagItem)obj).view = v;
                                    clickListener.onTagClick((TagItem)obj);
                                }

                                // hide the selection marker on every other tag
                                for(int k = 0; k < 7; ++k) {
                                    // Skips the chip whose slot equals the clicked item's index,
                                    // leaving its icon unchanged; chips without a select_icon are
                                    // skipped too.
                                    if(((TagItem)obj).index != k&&tagViews[k] != null && tagViews[k].findViewById(R.id.select_icon)!= null) {
                                        tagViews[k].findViewById(R.id.select_icon).setVisibility(GONE);
                                    }
                                }

                            }
                        }
                    }
                });
                ((TextView) v.findViewById(R.id.tv_tag_item_contain)).setText(item.getText());
                view.addView(v);
                return v;
    }

    /**
     * Style 1 splits the seven tags two, two and three across rows 0 to 2, with tags 1 and 2 using
     * the isRed layout. Every fillStyle method reads tags 0 to 6, so setTags needs a list of at
     * least seven TagItem objects.
     */
    private void fillStyle1(int lineNumber, LinearLayout lineView) {
        switch(lineNumber) {
            case 0:
                tagViews[0] = this.createTagView((TagItem)this.tags.get(0), lineView,false);
                tagViews[1] =this.createTagView((TagItem)this.tags.get(1), lineView,true);
                break;
            case 1:
                tagViews[2] = this.createTagView((TagItem)this.tags.get(2), lineView,true);
                tagViews[3] =this.createTagView((TagItem)this.tags.get(3), lineView,false);

                break;
            case 2:
                tagViews[4] = this.createTagView((TagItem)this.tags.get(4), lineView,false);
                tagViews[5] = this.createTagView((TagItem)this.tags.get(5), lineView,false);
                tagViews[6] = this.createTagView((TagItem)this.tags.get(6), lineView,false);
        }

    }

    /**
     * Style 2: rows of two, two and three tags, with tags 0 and 3 using the isRed layout.
     */
    private void fillStyle2(int lineNumber, LinearLayout lineView) {
        switch(lineNumber) {
            case 0:
                tagViews[0] = this.createTagView((TagItem)this.tags.get(0), lineView,true);
                tagViews[1] =this.createTagView((TagItem)this.tags.get(1), lineView,false);

                break;
            case 1:
                tagViews[2] = this.createTagView((TagItem)this.tags.get(2), lineView,false);
                tagViews[3] =this.createTagView((TagItem)this.tags.get(3), lineView,true);
                break;
            case 2:
                tagViews[4] = this.createTagView((TagItem)this.tags.get(4), lineView,false);
                tagViews[5] = this.createTagView((TagItem)this.tags.get(5), lineView,false);
                tagViews[6] = this.createTagView((TagItem)this.tags.get(6), lineView,false);
        }

    }

    /**
     * Style 3: rows of two, three and two tags, with tags 0 and 6 using the isRed layout.
     */
    private void fillStyle3(int lineNumber, LinearLayout lineView) {
        switch(lineNumber) {
            case 0:
                tagViews[0] = this.createTagView((TagItem)this.tags.get(0), lineView,true);
                tagViews[1] =this.createTagView((TagItem)this.tags.get(1), lineView,false);
                break;
            case 1:
                tagViews[2] = this.createTagView((TagItem)this.tags.get(2), lineView,false);
                tagViews[3] =this.createTagView((TagItem)this.tags.get(3), lineView,false);
                tagViews[4] =this.createTagView((TagItem)this.tags.get(4), lineView,false);
                break;
            case 2:
                tagViews[5] = this.createTagView((TagItem)this.tags.get(5), lineView,false);
                tagViews[6] =this.createTagView((TagItem)this.tags.get(6), lineView,true);
        }

    }

    /**
     * Style 4: rows of three, two and two tags, with tags 3 and 6 using the isRed layout.
     */
    private void fillStyle4(int lineNumber, LinearLayout lineView) {
        switch(lineNumber) {
            case 0:
                tagViews[0] = this.createTagView((TagItem)this.tags.get(0), lineView,false);
                tagViews[1] =this.createTagView((TagItem)this.tags.get(1), lineView,false);
                tagViews[2] =this.createTagView((TagItem)this.tags.get(2), lineView,false);
                break;
            case 1:
                tagViews[3] = this.createTagView((TagItem)this.tags.get(3), lineView,true);
                tagViews[4] =this.createTagView((TagItem)this.tags.get(4), lineView,false);
                break;
            case 2:
                tagViews[5] = this.createTagView((TagItem)this.tags.get(5), lineView,false);
                tagViews[6] =this.createTagView((TagItem)this.tags.get(6), lineView,true);
        }

    }

    /**
     * Builds a fresh drawable for each chip from the item's colors and corner radius: the
     * pressed-color shape goes under a single state, and the background-color shape goes under the
     * empty set.
     */
    private StateListDrawable createBackground(TagItem item) {
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(item.getBackgroundColor());
        normal.setCornerRadius((float)item.getCornerRadius());
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(item.getPressedColor());
        selected.setCornerRadius((float)item.getCornerRadius());
        drawable.addState(new int[]{16842919}, selected);
        // The empty state set matches any state, and StateListDrawable uses the first match, so
        // this entry must stay after the other one or it would hide it.
        drawable.addState(new int[0], normal);
        return drawable;
    }

    private void initLines() {
        this.layoutAnimation = new LayoutAnimationController(AnimationUtils.loadAnimation(this.getContext(), R.anim.innjoo_hot_word_appear));
        this.layoutAnimation.setOrder(2);
        this.lines = new ArrayList();

        // Exactly three rows, matching the three cases that each fillStyle method handles; a
        // fourth row would fall through every switch and stay empty.
        for(int i = 0; i < 3; ++i) {
            LinearLayout lineView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.inntagview_line, this, false);
            this.addView(lineView);
            this.lines.add(lineView);
        }

    }

    private void populateLines() {
        // Does nothing until both the rows and a non-empty tag list exist; onFinishInflate does
        // not call this, so tags set before inflation appear only after setTags is called again.
        if (this.lines != null && this.lines.size() > 0 && this.tags != null && this.tags.size() > 0) {
            // pick one of the four line arrangements at random
            int layoutStyle = (int)(1.0D + 4.0D * Math.random());
            for(int i = 0; i < this.lines.size(); ++i) {
                LinearLayout lineView = (LinearLayout)this.lines.get(i);
                if (lineView != null) {
                    // Clearing first keeps the chips from an earlier setTags call out of the row
                    // before the new ones are added.
                    lineView.removeAllViews();
                    lineView.setLayoutAnimation(this.layoutAnimation);
                    switch(layoutStyle) {
                        case 1:
                            fillStyle1(i, lineView);
                            break;
                        case 2:
                            fillStyle2(i, lineView);
                            break;
                        case 3:
                            fillStyle3(i, lineView);
                            break;
                        case 4:
                            fillStyle4(i, lineView);
                    }
                }
            }
        }
    }

    public OnTagClickListener getInnTagClickListem() {
        return this.clickListener;
    }

    public List getTags() {
        return this.tags;
    }

    public void setInnTagClickListem(OnTagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stores the list and rebuilds every chip at once, so any earlier selection icon is lost with
     * the old chips, and the new chips show select_icon as their layout defines.
     */
    public void setTags(List tags) {
        this.tags = tags;
        this.populateLines();
    }
    /**
     * Shows the select_icon only on the chip in slot index and hides it on the rest, so an index
     * outside 0 to 6 hides it everywhere. Has no effect before the first setTags, when every slot
     * is null.
     */
    public void setSelectView(int index) {
        for(int k = 0; k < 7; ++k) {
            if (tagViews[k] != null&&tagViews[k].findViewById(R.id.select_icon)!=null) {
                if (index != k) {
                    tagViews[k].findViewById(R.id.select_icon).setVisibility(GONE);
                } else {
                    tagViews[k].findViewById(R.id.select_icon).setVisibility(VISIBLE);
                }
            }
        }
    }
}
