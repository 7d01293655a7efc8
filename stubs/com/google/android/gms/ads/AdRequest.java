/*
 * Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here): it only carries
 * the settings the app gives it.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    final boolean designedForFamilies;
    final boolean childDirected;

    AdRequest(Builder builder) {
        designedForFamilies = builder.designedForFamilies;
        childDirected = builder.childDirected;
    }

    public static final class Builder {
        boolean designedForFamilies;
        boolean childDirected;

        public Builder setIsDesignedForFamilies(boolean designedForFamilies) {
            this.designedForFamilies = designedForFamilies;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
