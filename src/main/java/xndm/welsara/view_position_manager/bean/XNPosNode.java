/*
 * Describes one position node: its id, name, role, item data, status, event flags, platform and
 * valid versions, each with a plain getter and setter. empty builds a node that carries only a pos
 * id, and receiveViewExtraData overlays the item id and name taken from a view's extra tag data.
 * @Keep stops shrinking tools from removing or renaming the class and its members.
 */
package xndm.welsara.view_position_manager.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import framework.annotation.constant.pos.PosRole;

@Keep
public class XNPosNode {
    private String pos_id;
    private String pos_name;

    private @PosRole
    int pos_role;
    private String item_type;
    private String item_id;
    private String item_name;
    private int status;
    private boolean is_template;
    private boolean disable_events;
    private boolean disable_children_events;
    /**
     * Starts at 1, so a node made by empty or the no-arg constructor reports platform 1 rather
     * than 0.
     */
    private int platform = 1;
    private String valid_versions;

    /**
     * The result has null strings, status and role 0, every flag false and platform 1; only pos_id
     * is set, and a null posId leaves it null too.
     */
    public static XNPosNode empty(String posId) {
        XNPosNode node = new XNPosNode();
        node.setPos_id(posId);
        return node;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_type() {
        return item_type;
    }

    public int getPlatform() {
        return platform;
    }

    public String getPos_id() {
        return pos_id;
    }

    public String getPos_name() {
        return pos_name;
    }

    public int getPos_role() {
        return pos_role;
    }

    public int getStatus() {
        return status;
    }

    public String getValid_versions() {
        return valid_versions;
    }

    public boolean isDisable_children_events() {
        return disable_children_events;
    }

    public boolean isDisable_events() {
        return disable_events;
    }

    public boolean isIs_template() {
        return is_template;
    }

    /**
     * Only non-empty values overwrite, because TextUtils.isEmpty treats null and "" alike: extra
     * data with itemId "" and itemName "b" leaves item_id unchanged and sets item_name to "b". A
     * null argument changes nothing.
     */
    public void receiveViewExtraData(XNPosViewExtraTagData xnPosViewExtraTagData) {
        if (xnPosViewExtraTagData == null) {
            return;
        }
        if (!TextUtils.isEmpty(xnPosViewExtraTagData.getItemId())) {
            setItem_id(xnPosViewExtraTagData.getItemId());
        }
        if (!TextUtils.isEmpty(xnPosViewExtraTagData.getItemName())) {
            setItem_name(xnPosViewExtraTagData.getItemName());
        }
    }

    public void setDisable_children_events(boolean disable_children_events) {
        this.disable_children_events = disable_children_events;
    }

    public void setDisable_events(boolean disable_events) {
        this.disable_events = disable_events;
    }

    public void setIs_template(boolean is_template) {
        this.is_template = is_template;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public void setPos_name(String pos_name) {
        this.pos_name = pos_name;
    }

    public void setPos_role(int pos_role) {
        this.pos_role = pos_role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValid_versions(String valid_versions) {
        this.valid_versions = valid_versions;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes, so a null field shows as 'null' and
        // cannot be told apart from the text null.
        return "XNPosNode{" +
                "pos_id='" + pos_id + '\'' +
                ", pos_name='" + pos_name + '\'' +
                ", pos_role=" + pos_role +
                ", item_type='" + item_type + '\'' +
                ", item_id='" + item_id + '\'' +
                ", item_name='" + item_name + '\'' +
                ", status=" + status +
                ", is_template=" + is_template +
                ", disable_events=" + disable_events +
                ", disable_children_events=" + disable_children_events +
                ", platform=" + platform +
                ", valid_versions='" + valid_versions + '\'' +
                '}';
    }
}
