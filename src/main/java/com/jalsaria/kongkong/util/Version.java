/*
 * Compares dotted numeric version strings one component at a time.
 */
package com.jalsaria.kongkong.util;

public class Version {
    
    
    /**
     * Returns -1, 0 or 1 as ver1 is lower than, equal to or higher than ver2, and -2 if either is
     * not made only of digits and dots. Missing components count as 0, so 1.2 equals 1.2.0 and
     * 1.10 beats 1.9.
     */
    public static int compare(String ver1, String ver2) {
        
        int result = 0;
        if (ver1.equals(ver2))
            return result;
        
        String verReg = "[0-9]+(\\.[0-9]+)*";
        if (!ver1.matches(verReg) || !ver2.matches(verReg)) {
            result = -2;
            return result;
        }
        
        String[] list1 = ver1.split("\\.");
        String[] list2 = ver2.split("\\.");
        
        for (int i = 0; i < Math.max(list1.length, list2.length); i++) {
            
            int local1 = 0;
            if (list1.length > i)
                local1 = Integer.valueOf(list1[i]);
            int local2 = 0;
            if (list2.length > i)
                local2 = Integer.valueOf(list2[i]);
            
            if (local1 == local2)
                continue;
            else {
                result = local1 < local2 ? -1 : 1;
                break;
            }
        }
        
        return result;
    }
}
