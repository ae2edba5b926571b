package com.obvadex.core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Which ad position id each app ad position was last rewarded through.
 */
public class AdPositionStore {

    private static final Map<String, String> POSITIONS = new HashMap<>();

    public static synchronized void put(String adPosition, String positionId) {
        POSITIONS.put(adPosition, positionId);
    }
}
