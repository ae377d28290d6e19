/*
 * Serializable settings bean holding one int, three booleans and one string, reached only through
 * getters and setters. It has no constructor and no initializers, so any field never set keeps its
 * Java default: 0 for whichPinkIcon, false for the three flags and null for the package-name
 * string. toString lists all five fields in declaration order.
 */
package midevia.com.shipin.bean;

import java.io.Serializable;

public class InitBean implements Serializable {
    /**
     * Fixed at 1 so serialized copies still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private int whichPinkIcon;
    private boolean peopleEdgeFrist;
    private boolean useS8typeEdgeTrigger;
    private String useS8typeEdgeTriggerPackageName;
    private boolean showWater;


    @Override
    public String toString() {
        // A null package name prints as null inside the quotes.
        return "InitBean{" +
                "whichPinkIcon=" + whichPinkIcon +
                ", peopleEdgeFrist=" + peopleEdgeFrist +
                ", useS8typeEdgeTrigger=" + useS8typeEdgeTrigger +
                ", useS8typeEdgeTriggerPackageName='" + useS8typeEdgeTriggerPackageName + '\'' +
                ", showWater=" + showWater +
                '}';
    }

    public String getUseS8typeEdgeTriggerPackageName() {
        return useS8typeEdgeTriggerPackageName;
    }

    public void setUseS8typeEdgeTriggerPackageName(String useS8typeEdgeTriggerPackageName) {
        this.useS8typeEdgeTriggerPackageName = useS8typeEdgeTriggerPackageName;
    }

    public boolean isUseS8typeEdgeTrigger() {
        return useS8typeEdgeTrigger;
    }

    public void setUseS8typeEdgeTrigger(boolean useS8typeEdgeTrigger) {
        this.useS8typeEdgeTrigger = useS8typeEdgeTrigger;
    }

    public int getWhichPinkIcon() {
        return whichPinkIcon;
    }

    public void setWhichPinkIcon(int whichPinkIcon) {
        this.whichPinkIcon = whichPinkIcon;
    }

    public boolean isPeopleEdgeFrist() {
        return peopleEdgeFrist;
    }

    public void setPeopleEdgeFrist(boolean peopleEdgeFrist) {
        this.peopleEdgeFrist = peopleEdgeFrist;
    }

    public boolean isShowWater() {
        return showWater;
    }

    public void setShowWater(boolean showWater) {
        this.showWater = showWater;
    }
}
