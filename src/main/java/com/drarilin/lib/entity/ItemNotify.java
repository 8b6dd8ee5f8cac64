/*
 * Keeps a short list of notice entries, each an image URL and a line of text, built from JSON push
 * payloads. setJsonData parses a payload with Gson into JPushData, and only type HOME adds an
 * entry. getSortNum reports -2 through ItemISort.
 */
package com.drarilin.lib.entity;

import android.text.TextUtils;
import android.util.Log;

import com.drarilin.lib.ForceConstant;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ItemNotify implements ItemISort {


    List<Item> items;

    /**
     * Keeps the caller's list itself, so entries added by setJsonData also appear in it.
     */
    public ItemNotify(List<Item> items) {
        this.items = items;
    }

    public ItemNotify() {
        this.items = new ArrayList<>();
    }

    public int getSize() {
        return items.size();
    }

    /**
     * Returns true only when a HOME entry was added; bad JSON, a null type or any other exception
     * inside the try is swallowed and yields false.
     */
    public boolean setJsonData(String jsonData) {
        boolean isSet = false;
        Log.i("jsonData", jsonData);
        try {
            Gson gson = new Gson();
            JPushData jPushData = gson.fromJson(jsonData, JPushData.class);
            if (jPushData.getType().equals("HOME")) {
                // Once three or more items are held, the oldest is dropped before appending, so the
                // list stops growing.
                if ( items.size() >= 3) {
                    items.remove(0);
                }
                String phone = jPushData.getPhone();
                // Keeps the first three and the last four of eleven characters, e.g. 12345678901
                // becomes 123****8901; a null or shorter phone throws, which the catch turns into
                // false.
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                // The image URL joins ForceConstant.SERVER_PATH, a fixed path and the uid; the
                // text uses name when non-empty, else the masked phone, then a fixed phrase and
                // the product.
                addItem(new Item(ForceConstant.SERVER_PATH + "/data/img/" + jPushData.getUid() + ".jpg",
                        (TextUtils.isEmpty(jPushData.getName()) ? phone : jPushData.getName()) + " 购买了" + jPushData.getProduct()));
                isSet = true;
            }
        } catch (Exception e) {
        }
        return isSet;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Clears before copying, so null just empties the list, and passing this same object leaves it
     * empty as well.
     */
    public void setItems(ItemNotify items) {
        this.items.clear();
        if (items != null)
            this.items.addAll(items.getItems());
    }

    public void addItem(Item item) {
        getItems().add(item);
    }


    @Override
    public int getSortNum() {
        return -2;
    }

    /**
     * url carries the image address and ward the display text, as setJsonData fills them.
     */
    public static class Item {
        String url;
        String ward;

        public Item(String url, String ward) {
            this.url = url;
            this.ward = ward;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWard() {
            return ward;
        }

        public void setWard(String ward) {
            this.ward = ward;
        }
    }

    /**
     * Gson fills these private fields from matching payload keys; setJsonData reads only type,
     * phone, uid, name and product.
     */
    public class JPushData {
        private String type;
        private String docid;
        private String phone;
        private String uid;
        private String product;
        private String name;
        private String columnid;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColumnid() {
            return columnid;
        }

        public void setColumnid(String columnid) {
            this.columnid = columnid;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
