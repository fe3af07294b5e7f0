/*
 * Holds one video entry: seven strings, a list of goals and a diet data string, all fixed by the
 * constructor.
 */
package keto.weightloss.diet.plan.walking_files.video_page;

import java.util.ArrayList;

public class VideoList {
    private String videoName, appId, videoImage, videoDesc, keyWord, details, quote;
    /**
     * The goals list is stored by reference and has no getter here, nor do details and quote.
     */
    private ArrayList<String> goals;
    private String dietData;

    /**
     * Arguments follow the order of the fields, so callers must keep all nine positions straight,
     * with goals and dietData last.
     */
    public VideoList(String videoName, String appId, String videoImage, String videoDesc, String keyWord, String details, String quote,
                     ArrayList<String> goals, String dietData) {
        this.videoName = videoName;
        this.appId = appId;
        this.videoImage = videoImage;
        this.videoDesc = videoDesc;
        this.keyWord = keyWord;
        this.details = details;
        this.quote = quote;
        this.goals = goals;
        this.dietData = dietData;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getAppId() {
        return appId;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getDietData() {
        return dietData;
    }
}
