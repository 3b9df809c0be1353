/*
 * Describes one navigation target (id, type, URLs, shell visibility flags, unsaved-data and
 * caching options, optional submenus) and converts it to and from JSON. fromJSON needs only "id":
 * showToolbar and showFooter default to true, and the other flags default to false. toJson writes
 * every boolean flag but leaves out a null type, url or spa and never writes submenus, so a round
 * trip drops them.
 */
package com.evmemex.oneapp.shell.menu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Menu {

  /**
   * Key names shared by toJson and fromJSON, so changing one changes both the written and the
   * accepted format.
   */
  static final String ID = "id";
  static final String LABEL = "label";
  static final String TYPE = "type";
  static final String URL = "url";
  static final String SPA = "spa";
  static final String SHOW_TOOLBAR = "showToolbar";
  static final String SHOW_FOOTER = "showFooter";
  static final String SHOW_FLOATING_ACTION_BUTTON = "showFloatingActionButton";
  static final String CLEAR_PAGE_STACK = "clearPageStack";
  static final String SUPPORTS_UNSAVED_DATA = "supportsUnsavedData";
  static final String CACHE = "cache";



  private String id;
  private String label;
  private MenuType type;
  private String url;

  private String spa;
  private boolean showToolbar;
  private boolean showFooter;

  private boolean clearPageStack;

  private boolean supportsUnsavedData;
  private boolean cache;

  private boolean showFloatingActionButton;

  /**
   * Stays null until the first addSubMenu, so getSubMenus returns null for a menu with no
   * submenus, and otherwise hands back the list itself.
   */
  private List<Menu> subMenus;

  /**
   * clearPageStack is not a constructor argument and stays false until setClearPageStack is
   * called.
   */
  public Menu(String id, MenuType type, String label, String url, String spa, boolean showToolbar,
              boolean showFooter, boolean supportsUnsavedData, boolean cache, boolean showFloatingActionButton) {
    this.id = id;
    this.type = type;
    this.label = label;
    this.url = url;
    this.spa = spa;
    this.showToolbar = showToolbar;
    this.showFooter = showFooter;
    this.supportsUnsavedData = supportsUnsavedData;
    this.cache = cache;
    this.showFloatingActionButton = showFloatingActionButton;
  }

  /**
   * Used only by fromJSON, which fills the fields directly.
   */
  private Menu() {
  }

  public void addSubMenu(Menu menu) {
    if (subMenus == null) {
      subMenus = new ArrayList<>();
    }

    subMenus.add(menu);
  }

  public List<Menu> getSubMenus() {
    return subMenus;
  }

  public MenuType getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public String getUrl() {
    return url;
  }

  public String getSpa() {
    return spa;
  }

  public String getLabel() {
    return label;
  }

  public boolean getCache() {
    return cache;
  }

  public boolean getShowToolbar() {
    return showToolbar;
  }

  public boolean getShowFooter() {
    return showFooter;
  }

  public boolean supportsUnsavedData() {
    return supportsUnsavedData;
  }

  public boolean getShowFloatingActionButton() {
    return showFloatingActionButton;
  }

  public boolean isClearPageStack() {
    return clearPageStack;
  }

  /**
   * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
   */
  void setClearPageStack(final Boolean clearPageStack) {
    this.clearPageStack = clearPageStack;
  }

  public String toJsonString() throws JSONException {
    return toJson().toString();
  }

  public JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    // org.json's put with a null value leaves the key out, so a null id or label is absent from
    // the output.
    json.put(Menu.ID, id);
    json.put(Menu.LABEL, label);
    if (type != null) {
      json.put(Menu.TYPE, type.toString());
    }
    if (url != null) {
      json.put(Menu.URL, url);
    }
    if (spa != null) {
      json.put(Menu.SPA, spa);
    }
    // The flags are always written, so explicit false values, such as showToolbar false, survive a
    // round trip instead of falling back to the true defaults.
    json.put(Menu.CACHE, cache);
    json.put(Menu.SHOW_TOOLBAR, showToolbar);
    json.put(Menu.SHOW_FOOTER, showFooter);
    json.put(SUPPORTS_UNSAVED_DATA, supportsUnsavedData);
    json.put(SHOW_FLOATING_ACTION_BUTTON, showFloatingActionButton);
    json.put(CLEAR_PAGE_STACK, clearPageStack);

    return json;
  }

  public static Menu fromJSON(JSONObject data) throws JSONException {
    Menu menu = new Menu();
    // "id" is required, and getString throws JSONException when it is missing.
    menu.id = data.getString(ID);
    menu.label = data.has(LABEL) ? data.getString(LABEL) : null;
    String typeString = data.has(TYPE) ? data.getString(TYPE) : null;
    // valueOf needs the exact name of an enum constant; any other text throws
    // IllegalArgumentException rather than JSONException.
    menu.type = typeString != null ? MenuType.valueOf(typeString) : null;
    menu.url = data.has(URL) ? data.getString(URL) : null;
    menu.spa = data.has(SPA) ? data.getString(SPA) : null;
    // the following two flags are true by default
    menu.showToolbar = data.has(SHOW_TOOLBAR) ? data.getBoolean(SHOW_TOOLBAR) : true;
    menu.showFooter = data.has(SHOW_FOOTER) ? data.getBoolean(SHOW_FOOTER) : true;

    // the following three flags (boolean) are false by default
    menu.clearPageStack = data.optBoolean(CLEAR_PAGE_STACK);
    menu.supportsUnsavedData = data.optBoolean(SUPPORTS_UNSAVED_DATA);
    menu.cache = data.optBoolean(CACHE);

    // option to show/hide FloatingActionButton (false by default)
    menu.showFloatingActionButton = data.optBoolean(SHOW_FLOATING_ACTION_BUTTON);

    return menu;
  }
}
