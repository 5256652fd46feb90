package com.ixriza.sdk.component.advert;

import java.util.List;
import java.util.Map;

/** The game's ad start: whether consent is gathered first (CMP) and how, and what the ad platform starts with. */
public class OMTAdInitParameters {
    private boolean cmpEnabled;
    private List<String> testDeviceIdentifiersForCMP;
    private boolean tagForUnderAgeOfConsentForCMP;
    private int geography;
    private Map<String, Object> mediationInfo;
    private Map<String, Object> configuration;

    public boolean isCMPEnabled() {
        return cmpEnabled;
    }

    public List<String> getTestDeviceIdentifiersForCMP() {
        return testDeviceIdentifiersForCMP;
    }

    public boolean isTagForUnderAgeOfConsentForCMP() {
        return tagForUnderAgeOfConsentForCMP;
    }

    public int getGeography() {
        return geography;
    }

    public Map<String, Object> getMediationInfo() {
        return mediationInfo;
    }

    public Map<String, Object> getConfiguration() {
        return configuration;
    }
}
