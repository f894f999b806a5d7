// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.view;

/** Which of the cross lines (vertical through X, horizontal through Y) a chart shows at the touch point. */
public class CrossLines {
    private boolean displayCrossXOnTouch = true;
    private boolean displayCrossYOnTouch = true;

    public boolean isDisplayCrossXOnTouch() {
        return displayCrossXOnTouch;
    }

    public void setDisplayCrossXOnTouch(boolean display) {
        this.displayCrossXOnTouch = display;
    }

    public boolean isDisplayCrossYOnTouch() {
        return displayCrossYOnTouch;
    }

    public void setDisplayCrossYOnTouch(boolean display) {
        this.displayCrossYOnTouch = display;
    }
}
