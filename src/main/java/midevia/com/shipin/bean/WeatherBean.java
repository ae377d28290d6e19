/*
 * Configuration object that ContentApi.loadWeatherConfig fills from remote JSON by reflection on
 * field names. It holds three strings, six booleans, one int and a list of WeSeBean. Gson uses the
 * implicit no-argument constructor, so initializers run first, and any key the JSON omits leaves
 * its field at false, 0 or null. Each JSON key must match the Java field name exactly, including
 * getMusicFromMyServer, because no serialized-name annotations are used.
 */
package midevia.com.shipin.bean;

import java.io.Serializable;
import java.util.List;

public class WeatherBean implements Serializable {

    private boolean getMusicFromMyServer;
    private String weatherkey;
    private String logSelect;
    private String projectMixpanelTokenPro;
    private boolean videoListShow;
    /**
     * Zero when the key is missing; the setter enforces no range.
     */
    private int videoPlayTimeFrequent;
    private boolean gotoNewVip;
    private boolean videoCompleteAdvert;
    /**
     * The explicit false equals the Java default and changes nothing for a fresh instance.
     */
    private boolean playerAndSlideBottombar=false;
    private boolean useCdn;

    public boolean isVideoListShow() {
        return videoListShow;
    }

    public void setVideoListShow(boolean videoListShow) {
        this.videoListShow = videoListShow;
    }

    public int getVideoPlayTimeFrequent() {
        return videoPlayTimeFrequent;
    }

    public void setVideoPlayTimeFrequent(int videoPlayTimeFrequent) {
        this.videoPlayTimeFrequent = videoPlayTimeFrequent;
    }

    public boolean isVideoCompleteAdvert() {
        return videoCompleteAdvert;
    }

    public void setVideoCompleteAdvert(boolean videoCompleteAdvert) {
        this.videoCompleteAdvert = videoCompleteAdvert;
    }

    public boolean isPlayerAndSlideBottombar() {
        return playerAndSlideBottombar;
    }

    public void setPlayerAndSlideBottombar(boolean playerAndSlideBottombar) {
        this.playerAndSlideBottombar = playerAndSlideBottombar;
    }

    public boolean isUseCdn() {
        return useCdn;
    }

    public void setUseCdn(boolean useCdn) {
        this.useCdn = useCdn;
    }

    public List<WeSeBean> getWeSeBeanList() {
        return weSeBeanList;
    }

    public void setWeSeBeanList(List<WeSeBean> weSeBeanList) {
        this.weSeBeanList = weSeBeanList;
    }

    /**
     * Declared after its accessors; field order has no effect on Gson mapping or on Java access.
     */
    private List<WeSeBean> weSeBeanList;

    public String getProjectMixpanelTokenPro() {
        return projectMixpanelTokenPro;
    }

    public void setProjectMixpanelTokenPro(String projectMixpanelTokenPro) {
        this.projectMixpanelTokenPro = projectMixpanelTokenPro;
    }

    public String getWeatherkey() {
        return weatherkey;
    }

    public void setWeatherkey(String weatherkey) {
        this.weatherkey = weatherkey;
    }

    public String getLogSelect() {
        return logSelect;
    }

    public void setLogSelect(String logSelect) {
        this.logSelect = logSelect;
    }

    public boolean isGetMusicFromMyServer() {
        return getMusicFromMyServer;
    }

    public void setGetMusicFromMyServer(boolean getMusicFromMyServer) {
        this.getMusicFromMyServer = getMusicFromMyServer;
    }

    public boolean isGotoNewVip() {
        return gotoNewVip;
    }

    public void setGotoNewVip(boolean gotoNewVip) {
        this.gotoNewVip = gotoNewVip;
    }

    /**
     * Fixed so that Java serialization of saved copies survives compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
