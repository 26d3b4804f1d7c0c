/*
 * Shows a square, swipeable grid in one of two modes, frames or shapes, with a row of indicator
 * views that marks which page of the grid is showing. Tapping the frames or shapes tab stores the
 * mode in selection_frame. Buttonids_mapping then inflates that mode's grid into inflate_layout
 * and swaps in its ViewFlipper, and the tab colours and indicators are reset. Every touch passes
 * through dispatchTouchEvent to a GestureDetector, whose horizontal flings animate the flipper one
 * child forward or back and then have pageleft or pageright move the lit indicator. clickframe
 * opens PicFrameGrid with the chosen item's number.
 */
package com.evnonex.Thousandpluseffects.picframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evnonex.Thousandpluseffects.R;

public class PicFrameMain extends Activity implements View.OnClickListener {

    String TAG             = "HorizontalSLidingGridImages";
    /**
     * Fling limits, in pixels and pixels per second. For example, a drag from x=300 to x=180 with
     * 30 px of vertical drift at 600 px/s is a left swipe, because 120 > 80, 30 <= 250 and 600 >
     * 200.
     */
    int    SWIPE_MIN_DISTANCE          = 80;
    int    SWIPE_MAX_OFF_PATH          = 250;
    int    SWIPE_THRESHOLD_VELOCITY    = 200;
    private GestureDetector gestureDetector = null;
    /**
     * Points at the ViewFlipper inside whichever grid Buttonids_mapping inflated last, and stays
     * null until that first call.
     */
    private ViewFlipper flipper             = null;

    LinearLayout inflate_layout;

    LinearLayout frame_layout;
    LinearLayout shapes_layout;
    ImageView frameview;
    ImageView shapeview;

    TextView frame_txt;
    TextView shape_txt;

    View page_1;
    View page_2;
    View page_3;
    View page_4;
    View page_5;

    /**
     * Stays -1 until clickframe parses a tag, then holds the last number sent to PicFrameGrid.
     */
    int frame_no=-1;

    int height;
    int width;

    /**
     * 1 selects the frames grid with four indicators and 2 the shapes grid with five; onClick
     * switches it, and the swipe and indicator code read the mode from here.
     */
    int selection_frame=1;

    int firsttime;
    /**
     * Child index shown just before the last swipe, read before showNext or showPrevious so the
     * indicator code knows where the move started.
     */
    int leftpage;
    int Rightpage;

    /**
     * Turns horizontal flings into page changes of the current flipper; vertical, short or slow
     * gestures change nothing.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            try
            {
                // Mostly vertical gestures are rejected first, whatever their horizontal movement.
                if(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;

                // Finger moved right to left, so the next child slides in from the right; both
                // animations are set before showNext because the flipper uses them for that
                // change.
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    leftpage = flipper.getDisplayedChild();
                    flipper.setInAnimation(inFromRightAnimation());
                    flipper.setOutAnimation(outToLeftAnimation());

                    flipper.showNext();
                    pageleft(leftpage, selection_frame);

                }
                else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {

                    // Finger moved left to right, the mirror of the branch above, stepping back
                    // one child.
                    Rightpage = flipper.getDisplayedChild();

                    flipper.setInAnimation(inFromLeftAnimation());
                    flipper.setOutAnimation(outToRightAnimation());
                    flipper.showPrevious();

                    pageright(Rightpage, selection_frame);
                }
            }
            catch (Exception e)
            {
                Log.w(TAG, PicFrameMain.class.getSimpleName()+": onFling(): unexpected exception, gesture ignored: ", e);
            }
            // The fling is never reported as handled, even after a page change.
            return false;
        }
    }

    /**
     * Moves the page indicator one step forward after a left swipe. page is the child shown
     * before the swipe. Frames mode has four pages and wraps from 3 to
     * page_1. Shapes mode has five pages and wraps from 4 to page_1.
     */
    public void pageleft(int page, int selection_frame){

        // Indicator views page_1 to page_5 stand for flipper children 0 to 4, and each branch
        // clears the old one and lights the next.
        if(page == 0 && selection_frame == 1){
            page_2.setBackgroundResource(R.drawable.frame_selector_active);
            page_1.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 1 && selection_frame == 1){
            page_3.setBackgroundResource(R.drawable.frame_selector_active);
            page_2.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 2 && selection_frame == 1){
            page_4.setBackgroundResource(R.drawable.frame_selector_active);
            page_3.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 3 && selection_frame == 1){
            page_4.setBackgroundResource(R.drawable.frame_selector_inactive);
            page_1.setBackgroundResource(R.drawable.frame_selector_active);
        }
        // This shapes chain is separate from the frames chain above, and selection_frame lets at
        // most one branch of the two match; an index outside the mode's range leaves the
        // indicators as they are.
        if(page == 0 && selection_frame == 2){
            page_2.setBackgroundResource(R.drawable.frame_selector_active);
            page_1.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 1 && selection_frame == 2){
            page_3.setBackgroundResource(R.drawable.frame_selector_active);
            page_2.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 2 && selection_frame == 2){
            page_4.setBackgroundResource(R.drawable.frame_selector_active);
            page_3.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 3 && selection_frame == 2){
            page_5.setBackgroundResource(R.drawable.frame_selector_active);
            page_4.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 4 && selection_frame == 2){
            page_1.setBackgroundResource(R.drawable.frame_selector_active);
            page_5.setBackgroundResource(R.drawable.frame_selector_inactive);
        }
    }

    /**
     * Moves the indicator one step back after a right swipe, given the child shown before it.
     * Child 0 wraps to page_4 in frames mode and to page_5 in shapes mode; for example, shapes
     * mode with page 2 lights page_2 and clears page_3.
     */
    public void pageright(int page, int selection_frame){

        if(page == 0 && selection_frame ==1){
            page_4.setBackgroundResource(R.drawable.frame_selector_active);
            page_1.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 1 && selection_frame ==1){
            page_1.setBackgroundResource(R.drawable.frame_selector_active);
            page_2.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 2 && selection_frame ==1){
            page_2.setBackgroundResource(R.drawable.frame_selector_active);
            page_3.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 3 && selection_frame ==1){
            page_3.setBackgroundResource(R.drawable.frame_selector_active);
            page_4.setBackgroundResource(R.drawable.frame_selector_inactive);
        }
        if(page == 0 && selection_frame ==2){
            page_5.setBackgroundResource(R.drawable.frame_selector_active);
            page_1.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 1 && selection_frame ==2){
            page_1.setBackgroundResource(R.drawable.frame_selector_active);
            page_2.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 2 && selection_frame ==2){
            page_2.setBackgroundResource(R.drawable.frame_selector_active);
            page_3.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 3 && selection_frame==2){
            page_3.setBackgroundResource(R.drawable.frame_selector_active);
            page_4.setBackgroundResource(R.drawable.frame_selector_inactive);
        }else if(page == 4 && selection_frame == 2){
            page_4.setBackgroundResource(R.drawable.frame_selector_active);
            page_5.setBackgroundResource(R.drawable.frame_selector_inactive);
        }
    }

    /**
     * Replaces the grid in inflate_layout with the layout for the given mode and points flipper at
     * the new one, so paging restarts at child 0. Any mode other than 1 or 2 leaves both
     * untouched. page_1 to page_5 must already be looked up, since this sets their visibility.
     */
    private void Buttonids_mapping(int selection_frame) {
        if(selection_frame == 1){
            // Clearing first keeps only one grid inside inflate_layout.
            inflate_layout.removeAllViews();
        	View gridViewLayout = getLayoutInflater().inflate(R.layout.gridview1, null);
            inflate_layout.addView(gridViewLayout);
            flipper = (ViewFlipper) gridViewLayout.findViewById(R.id.flipper);
        	// Frames mode has no fifth page, so its indicator is taken out of the layout.
        	page_5.setVisibility(View.GONE);
			page_1.setVisibility(View.VISIBLE);
			page_2.setVisibility(View.VISIBLE);
			page_3.setVisibility(View.VISIBLE);
			page_4.setVisibility(View.VISIBLE);
        }else if(selection_frame == 2){
            inflate_layout.removeAllViews();
        	View gridViewLayout = getLayoutInflater().inflate(R.layout.gridview2, null);
            inflate_layout.addView(gridViewLayout);
            flipper = (ViewFlipper) gridViewLayout.findViewById(R.id.flipper2);
        	page_5.setVisibility(View.VISIBLE);
			page_1.setVisibility(View.VISIBLE);
			page_2.setVisibility(View.VISIBLE);
			page_3.setVisibility(View.VISIBLE);
			page_4.setVisibility(View.VISIBLE);
        }

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picframe_main);

        // Screen size in pixels; only the width is used, to size the grid area below.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        inflate_layout = (LinearLayout) findViewById(R.id.inflate_layout);

        // Make the grid area square, sized to the screen width
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) inflate_layout.getLayoutParams();
        rl.height = width;
        rl.width =width;

        frame_txt = (TextView) findViewById(R.id.frame_txt);
        shape_txt = (TextView) findViewById(R.id.shape_txt);

        frameview = (ImageView) findViewById(R.id.frames_image);
        shapeview = (ImageView) findViewById(R.id.shape_image);

        frame_txt.setTextColor(getResources().getColor(R.color.txt_bg_inactive));
        shape_txt.setTextColor(getResources().getColor(R.color.txt_bg_active));

        frameview.setImageResource(R.drawable.frame);
        shapeview.setImageResource(R.drawable.shape2);

        page_1 = findViewById(R.id.page_1);
        page_2 = findViewById(R.id.page_2);
        page_3 = findViewById(R.id.page_3);
        page_4 = findViewById(R.id.page_4);
        page_5 = findViewById(R.id.page_5);

        // Must come after the page lookups above and before any gesture, since it uses those views
        // and sets flipper.
        Buttonids_mapping(selection_frame);

        // The listener reads flipper on every fling, so flipper has to exist before gestures
        // arrive.
        gestureDetector = new GestureDetector(new MyGestureDetector());

        shapes_layout = (LinearLayout) findViewById(R.id.shapes);
        frame_layout = (LinearLayout)  findViewById(R.id.frames);

        // These startup colours match the frames case of onClick, since selection_frame starts at
        // 1.
        shapes_layout.setBackgroundColor(getResources().getColor(R.color.txt_bg_inactive));
        frame_layout.setBackgroundColor(getResources().getColor(R.color.txt_bg_active));

        shapes_layout.setOnClickListener(this);
        frame_layout.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Child views still get every event first; the detector then sees it too, and its answer
        // is returned, so swipes register even over views that handle touches themselves.
        super.dispatchTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    private Animation inFromRightAnimation()
    {
        // Starts one parent width to the right and slides into place over 500 ms, speeding up,
        // with Y unchanged.
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    private Animation outToLeftAnimation()
    {
        // Moves from its place to one parent width to the left; it is paired with the right-hand
        // entry for a forward step.
        Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    private Animation inFromLeftAnimation()
    {
        // Enters from one parent width to the left; it is paired with the exit to the right for a
        // backward step.
        Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);
        inFromLeft.setDuration(500);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    private Animation outToRightAnimation()
    {
        // Leaves toward the right by one parent width over the same 500 ms.
        Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);
        outtoRight.setDuration(500);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (gestureDetector.onTouchEvent(event))
        {
            return true;
        }
        return false;
    }

    /**
     * Reads the clicked view's tag as an integer (a tag of "12" gives frame_no 12) and starts
     * PicFrameGrid with it under the "framenumber" extra. A missing or non-numeric tag throws into
     * the empty catch, so no screen opens and frame_no keeps its earlier value.
     */
    public void clickframe(View view){

        try{
            frame_no=Integer.parseInt(view.getTag().toString());
            Intent  callcameragridview = new Intent(this,PicFrameGrid.class);
            callcameragridview.putExtra("framenumber", frame_no);
            startActivity(callcameragridview);
        }catch(Exception e){}

    }

	@Override
	public void onClick(View view) {
		// Tapping a tab rebuilds its grid even when that mode is already showing, which returns
		// paging to the first page.
		switch (view.getId()) {
		case R.id.frames:
            selection_frame=1;
            Buttonids_mapping(selection_frame);

            frame_txt.setTextColor(getResources().getColor(R.color.txt_bg_inactive));
            shape_txt.setTextColor(getResources().getColor(R.color.txt_bg_active));

            shapes_layout.setBackgroundColor(getResources().getColor(R.color.txt_bg_inactive));
            frame_layout.setBackgroundColor(getResources().getColor(R.color.txt_bg_active));

            frameview.setImageResource(R.drawable.frame);
            shapeview.setImageResource(R.drawable.shape2);

            // The new flipper starts at child 0, so page_1 is marked current and the rest are
            // cleared.
            page_5.setVisibility(View.GONE);
			page_1.setVisibility(View.VISIBLE);
			page_2.setVisibility(View.VISIBLE);
			page_3.setVisibility(View.VISIBLE);
			page_4.setVisibility(View.VISIBLE);

			page_1.setBackgroundResource(R.drawable.frame_selector_active);
			page_2.setBackgroundResource(R.drawable.frame_selector_inactive);
			page_3.setBackgroundResource(R.drawable.frame_selector_inactive);
			page_4.setBackgroundResource(R.drawable.frame_selector_inactive);
			
			break;
		case R.id.shapes:

            frameview.setImageResource(R.drawable.frame2);
            shapeview.setImageResource(R.drawable.shape);

            // The mode is set before Buttonids_mapping, which is given this same value.
            selection_frame = 2;
            Buttonids_mapping(selection_frame);

            frame_txt.setTextColor(getResources().getColor(R.color.txt_bg_active));
            shape_txt.setTextColor(getResources().getColor(R.color.txt_bg_inactive));

            shapes_layout.setBackgroundColor(getResources().getColor(R.color.txt_bg_active));
            frame_layout.setBackgroundColor(getResources().getColor(R.color.txt_bg_inactive));

            page_1.setVisibility(View.VISIBLE);
			page_2.setVisibility(View.VISIBLE);
			page_3.setVisibility(View.VISIBLE);
			page_4.setVisibility(View.VISIBLE);
			page_5.setVisibility(View.VISIBLE);

			// The fresh shapes grid starts at child 0, so only page_1 is lit.
			page_1.setBackgroundResource(R.drawable.frame_selector_active);
			page_2.setBackgroundResource(R.drawable.frame_selector_inactive);
			page_3.setBackgroundResource(R.drawable.frame_selector_inactive);
			page_4.setBackgroundResource(R.drawable.frame_selector_inactive);
			page_5.setBackgroundResource(R.drawable.frame_selector_inactive);
			
			break;

		default:
			break;
		}
		
	}

}
