// Stand-in for razerdp.basepopup.BasePopupWindow (BasePopup 2.x API): wraps an android.widget.PopupWindow
// that covers the activity's decor view with a dimmed mask and places the content view from
// onCreateContentView() at the popup gravity. Show/dismiss animations (Animation or Animator) run on the
// content view; back press and touches outside the content dismiss the popup only when enabled.
package razerdp.basepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Builds the whole popup in the constructor: onCreateContentView() runs there, before any field of
 * a subclass is initialised, and its view is added at the current gravity to a dimmed FrameLayout
 * that fills a focusable PopupWindow. The mask's touch listener consumes every touch and, when
 * allowed, dismisses only on a release outside the content's hit rectangle. showPopupWindow()
 * reposts itself until the decor view has a window token, then starts the show Animation or, if
 * there is none, the Animator. The dismissing flag blocks repeated dismiss() calls while an exit
 * animation runs, and close() clears it just before the real dismiss.
 */
public abstract class BasePopupWindow {

    private static final int MASK_COLOR = 0x8F000000;

    private final Activity context;
    private final FrameLayout rootView;
    private final View contentView;
    private final PopupProxy popupWindow;

    private int popupGravity = Gravity.CENTER;
    private boolean backPressEnable = true;
    private boolean allowDismissWhenTouchOutside = true;
    private Animation showAnimation;
    private Animation dismissAnimation;
    private Animator showAnimator;
    private Animator dismissAnimator;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this.context = findActivity(context);
        this.contentView = onCreateContentView();
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(MASK_COLOR);
        FrameLayout.LayoutParams params;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) lp;
        } else if (lp != null) {
            params = new FrameLayout.LayoutParams(lp);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = popupGravity;
        rootView.addView(contentView, params);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && allowDismissWhenTouchOutside) {
                    Rect bounds = new Rect();
                    contentView.getHitRect(bounds);
                    if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        popupWindow = new PopupProxy(rootView);
    }

    /**
     * The popup's content, usually createPopupById(layout).
     */
    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Activity getContext() {
        return context;
    }

    /**
     * The content's height; before it has been laid out, the height it measures to within the screen.
     */
    public int getHeight() {
        if (contentView.getHeight() > 0) {
            return contentView.getHeight();
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int widthSpec = lp != null && lp.width >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screenWidth,
                lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
        int heightSpec = lp != null && lp.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screenHeight,
                lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
        contentView.measure(widthSpec, heightSpec);
        return contentView.getMeasuredHeight();
    }

    /**
     * The view the show/dismiss animations are meant for: the content view.
     */
    public View getDisplayAnimateView() {
        return contentView;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.popupGravity = gravity;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = gravity;
        contentView.setLayoutParams(params);
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
        return this;
    }

    /**
     * The callers turn blur off; this stand-in always draws the plain dimmed mask, never a blurred one.
     */
    public BasePopupWindow setBlurBackgroundEnable(boolean blurBackgroundEnable) {
        return this;
    }

    public BasePopupWindow setClipChildren(boolean clipChildren) {
        rootView.setClipChildren(clipChildren);
        rootView.setClipToPadding(clipChildren);
        return this;
    }

    /**
     * true fades the popup (mask and content) in and out, false shows and hides it at once.
     */
    public BasePopupWindow setPopupFadeEnable(boolean fadeEnable) {
        popupWindow.setAnimationStyle(fadeEnable ? android.R.style.Animation_Toast : 0);
        return this;
    }

    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean allow) {
        this.allowDismissWhenTouchOutside = allow;
        return this;
    }

    public BasePopupWindow setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
        return this;
    }

    public BasePopupWindow setShowAnimator(Animator showAnimator) {
        this.showAnimator = showAnimator;
        return this;
    }

    public BasePopupWindow setDismissAnimation(Animation dismissAnimation) {
        this.dismissAnimation = dismissAnimation;
        return this;
    }

    public BasePopupWindow setDismissAnimator(Animator dismissAnimator) {
        this.dismissAnimator = dismissAnimator;
        return this;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Shows the popup over the activity's decor view (once the decor is attached to its window) and starts
     * the show animation.
     */
    public void showPopupWindow() {
        if (popupWindow.isShowing()) {
            return;
        }
        final View decor = context.getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            decor.post(new Runnable() {
                @Override
                public void run() {
                    showPopupWindow();
                }
            });
            return;
        }
        dismissing = false;
        popupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        if (showAnimation != null) {
            contentView.startAnimation(showAnimation);
        } else if (showAnimator != null) {
            showAnimator.start();
        }
    }

    /**
     * Runs the dismiss animation, if any, and then closes the popup.
     */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        if (dismissAnimation != null) {
            dismissing = true;
            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animation.setAnimationListener(null);
                    popupWindow.close();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentView.startAnimation(dismissAnimation);
        } else if (dismissAnimator != null) {
            dismissing = true;
            dismissAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    popupWindow.close();
                }
            });
            dismissAnimator.start();
        } else {
            popupWindow.close();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The PopupWindow itself calls dismiss() on back press; that goes through BasePopupWindow so the back
     * setting and the dismiss animation apply. close() really closes it.
     */
    private class PopupProxy extends PopupWindow {
        PopupProxy(View root) {
            super(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        @Override
        public void dismiss() {
            if (backPressEnable) {
                BasePopupWindow.this.dismiss();
            }
        }

        void close() {
            dismissing = false;
            super.dismiss();
        }
    }
}
