/*
 * Holds an id and a version string that the constructor sets and only getters expose, so they
 * never change afterwards.
 */
package priv.travel.bwth.entitys;

public class MiniInfo {

    private String id;
    private String version;

    public MiniInfo(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return this.id;
    }

    public String getVersion() {
        return this.version;
    }
}
