/*
 * Extra data carrying only a list of achievements.
 */
package com.jalsaria.kongbase.data.response;

import com.jalsaria.kongbase.data.Achievement;

import java.util.List;

public class InsertAdExtra {
    public List<Achievement> achievements;
}
