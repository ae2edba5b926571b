package com.ff.common.model;

import java.util.List;

/**
 * Holds the registration texts of the novice task, loaded by NoviceCostRepository.
 */
public class NoviceCostBean {
    public static List<String> regTxt;
}
