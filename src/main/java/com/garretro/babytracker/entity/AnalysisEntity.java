/*
 * Holds the parsed image-analysis answer: the entity carries a Description, which holds a list of
 * tag strings and a list of Captions, each pairing a text with its confidence score. There are no
 * setters or constructors, so values only arrive from outside the class.
 */
package com.garretro.babytracker.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cybetor.common.entity.CommonResult;

import java.util.List;

/**
 * Answer of the image-analysis service (vision/v2.0/analyze).
 */
public class AnalysisEntity extends CommonResult implements MultiItemEntity {

    private Description description;

    public Description getDescription() {
        return description;
    }

    @Override
    public int getItemType() {
        // Always 0, so every analysis result shares one view type in a multi-item list.
        return 0;
    }

    public static class Description {
        private List<String> tags;
        private List<Caption> captions;

        public List<String> getTags() {
            return tags;
        }

        public List<Caption> getCaptions() {
            return captions;
        }
    }

    public static class Caption {
        private String text;
        private double confidence;

        public String getText() {
            return text;
        }

        public double getConfidence() {
            return confidence;
        }
    }
}
