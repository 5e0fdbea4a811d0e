/*
 * Holds one calorie helper. For example, weight 60 and km "5" give 60 × 5 × 1.036, which formats
 * as 310.8.
 */
package com.weldarex.e_card.helper;

import java.text.DecimalFormat;

public class CommonUtils {

    /**
     * 消耗的热量（千卡）= 体重(kg) × 距离(km) × 1.036
     */
    public static String getEnergy(int weight, String km) {
        return new DecimalFormat("0.0").format(weight * Double.parseDouble(km) * 1.036);
    }
}
