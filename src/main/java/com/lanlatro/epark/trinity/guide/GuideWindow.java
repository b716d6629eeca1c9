/*
 * Shows a sequence of guide images in a popup anchored to a view and steps through them on tap.
 * The constructor inflates the layout once. show() stores the image ids, resets to the first image
 * and creates the PopupWindowHelper on first use, then reuses it. Each tap on the image advances
 * one page, and a tap on the last page dismisses the popup.
 */
package com.lanlatro.epark.trinity.guide;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.helper.PopupWindowHelper;

public class GuideWindow implements View.OnClickListener {

    @DrawableRes
    private int[] guideImages;

    private Activity  activity;
    private PopupWindowHelper popup;
    private View      guideView;
    private ImageView guideImage;

    /**
     * Index into guideImages of the image now shown.
     */
    private int index;

    public GuideWindow( Activity activity) {
        this.activity = activity;
        guideView= LayoutInflater.from(activity).inflate(R.layout.trinity_window_guide,null);
        guideImage= guideView.findViewById(R.id.window_guide_image);
        guideImage.setOnClickListener(this);
    }

    /**
     * 传入一个视图用于定位PopupWindow显示位置,然后传入引导图资源id,在点击当前页时切换下一页引导
     * */
    public void show(View anchor,@DrawableRes int... guideImages) {
        this.guideImages =guideImages;
        // With null or no ids nothing is drawn, and an open popup is left as it is.
        if (this.guideImages !=null&&this.guideImages.length>0){
            // Each show() starts from the first page of its own images.
            index = 0;
            guideImage.setBackgroundResource(this.guideImages[index]);
            if (popup==null){
                popup=new PopupWindowHelper(activity);
                popup.setTouchOptions(false,false);
                popup.setBackgroundDrawable(new ColorDrawable(0));
                popup.setAnimationStyle(R.style.animPopupStyle);
            }
            // Calling show() while the popup is already showing only swaps the images inside it.
            if (!popup.isShowing()){
                popup.show(guideView,anchor,1.0f);
            }
        }
    }

    public boolean dismiss(){
        boolean dis=false;
        if (popup!=null&&popup.isShowing()){
            popup.dismiss();
            dis=true;
        }
        return  dis;
    }

    @Override
    public void onClick(View v) {
        // With three images, taps at index 0 and 1 advance to 1 and 2. At index 2 the test 3 > 3
        // fails and the popup is dismissed.
        if (guideImages.length>index+1){
            index++;
            guideImage.setBackgroundResource(guideImages[index]);
        }else {
            dismiss();
        }
    }


}
