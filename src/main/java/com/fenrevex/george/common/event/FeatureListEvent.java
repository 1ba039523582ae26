/*
 * Event carrying a list of AccountNewModel.AccountFeature entries to subscribers in one post.
 */
package com.fenrevex.george.common.event;

import com.fenrevex.george.data.model.AccountNewModel;

import java.util.List;

public class FeatureListEvent  extends BaseEvent {
    public List<AccountNewModel.AccountFeature> features;

    public FeatureListEvent(List<AccountNewModel.AccountFeature> features) {
        this.features = features;
    }
}
