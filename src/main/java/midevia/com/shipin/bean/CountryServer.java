package midevia.com.shipin.bean;

import java.io.Serializable;

/**
 * One country and the server that serves it; both values come encrypted.
 */
public class CountryServer implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String server;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    @Override
    public String toString() {
        return "CountryServer{" +
                "name='" + name + '\'' +
                ", server='" + server + '\'' +
                '}';
    }
}
