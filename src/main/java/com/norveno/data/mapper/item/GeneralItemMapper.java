/*
 * Converts item trees from the shared library's GeneralItem type into domain GeneralItemModel
 * objects. toModel copies each field and recurses through toModelList for children, so nested
 * items of any depth are converted. toDisplayModel copies the nested display's content and style.
 * Each method returns null for null input rather than an empty object.
 */
package com.norveno.data.mapper.item;

import com.jalsaria.kongbase.data.GeneralItem;
import com.norveno.domain.model.GeneralItemModel;

import java.util.ArrayList;
import java.util.List;

public class GeneralItemMapper {
    public static List<GeneralItemModel> toModelList(List<GeneralItem> data) {
        if (data == null) {
            return null;
        }
        // A null element in the list becomes a null entry, so positions match the source list.
        List<GeneralItemModel> models = new ArrayList<>(data.size());
        for (GeneralItem item : data) {
            models.add(GeneralItemMapper.toModel(item));
        }
        return models;
    }

    public static GeneralItemModel toModel(GeneralItem data) {
        if (data == null) {
            return null;
        }
        GeneralItemModel model = new GeneralItemModel();
        model.setAction(data.getAction());
        model.setChildren(toModelList(data.getChildren()));
        model.setDisplay(toDisplayModel(data.getDisplay()));
        model.setExtra(data.getExtra());
        model.setSecAction(data.getSecAction());
        model.setSource(data.getSource());
        model.setTag(data.getTag());
        model.setTrack(data.getTrack());
        return model;
    }

    public static GeneralItemModel.Display toDisplayModel(GeneralItem.Display data) {
        if (data == null) {
            return null;
        }
        GeneralItemModel.Display display = new GeneralItemModel.Display();
        display.setContent(data.getContent());
        display.setStyle(data.getStyle());
        return display;
    }
}
