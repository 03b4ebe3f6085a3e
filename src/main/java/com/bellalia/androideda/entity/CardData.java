/*
 * Holds a uri, a judge code and a duration.
 */
package com.bellalia.androideda.entity;

public class CardData {
    public String uri;
    public int judge;
    public long druingTime;


    /**
     * The int third argument is widened into the long druingTime, so on this path a duration can
     * only be as large as an int allows.
     */
    public CardData(String uri, int judge, int dircance) {
        super();
        this.uri = uri;
        this.judge = judge;
        this.druingTime = dircance;
    }

    @Override
    public String toString() {
        return "CardData{" +
                "uri='" + uri + '\'' +
                ", judge=" + judge +
                ", druingTime=" + druingTime +
                '}';
    }


}
