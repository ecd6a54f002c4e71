package com.jalsaria.kongbase.data;

public class PersonalAccountTradeDataModel {
}
