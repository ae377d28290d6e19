package midevia.com.shipin.bean;

import java.io.Serializable;

/**
 * One splash image entry of SplashList.
 */
public class SplashImage implements Serializable {
    private static final long serialVersionUID = 1L;
}
