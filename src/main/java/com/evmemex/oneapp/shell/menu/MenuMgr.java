package com.evmemex.oneapp.shell.menu;

import com.evmemex.mobile.common.actions.AppAction;
import com.evmemex.mobile.common.actions.AppMessage;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.shell.AppShellEventPublisher;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class tracks the navigation between pages. You can go back or forward with this class.
 * An IMenuHandler is asked to load pages and is told whether the back stack is empty.
 */
public class MenuMgr {
    /**
     * The page being shown; it is never on backStack. Null until the first forward or in-page
     * navigation.
     */
    private Menu currentMenu;
    /**
     * Pages behind currentMenu, with the most recent on top.
     */
    private Stack<Menu> backStack = new Stack<>();
    private ILogger logger = LogFactory.getInstance().getLogger();
    public static final String APP_SHELL_MENU_MGR = "AppShellMenuMgr";

  public static final String HOME_ID = "footer.home";
  public static final String HOME_LABEL = "Home";
  public static final String HOME_AUTOMATION_ID = "ukg.footer.Home";

    /**
     * IMenuHandler notifies the handler containing a MenuMgr they should load a new page.
     */
    public interface IMenuHandler {
        boolean loadMenu(Menu menu, Direction direction);
        void onBackStackEmpty();
        void onBackStackNotEmpty();
    }


    public static final String NATIVE_PAGE_URL_PREFIX = "android://"; // prefix of native page urls

    /**
     * Post-incremented for each NAVIGATION_COMPLETE message, so the first message carries 0.
     */
    int requestID = 0; // request number of the next published message

    /**
     * Sends the current back stack state to the given handler.
     * @param handler
     */
    public void init(IMenuHandler handler) {
        publishBackStackState(handler);
    }

    /**
     * Does nothing when the page equals the current one. If the handler refuses the page,
     * currentMenu and the stack stay as they were, except that slide-outs have already been
     * dropped.
     */
    public void goForward(MenuMgr.IMenuHandler handler, Menu menu, AppShellEventPublisher publisher){
        if (isDuplicate(menu)) {
            return;
        }
        removeSlideOutsFromStack(); // drop slide-out menus so that back returns to the previous page
        if (handler.loadMenu(menu, Direction.FORWARD)) {
            // The previous page goes on the stack only after the load succeeded.
            if (currentMenu != null) {
                backStack.push(currentMenu);
            }
            this.currentMenu = menu;
            // if currentMenu is supposed to clear stack clear entire history
            if (menu.isClearPageStack()) {
                // The page just pushed is cleared too, so back cannot leave a page that clears the
                // stack. clearStack publishes the state itself.
                clearStack(handler);
            } else {
                publishBackStackState(handler);
            }
            try {
                publishNavCompleteEvent(currentMenu, Direction.FORWARD, publisher);
            } catch (JSONException jsone) {
                logger.e("Unable to publish NAV_COMPLETE message.", jsone);
                // Thrown after the stack has already changed; the navigation is not rolled back.
                throw new RuntimeException(jsone);
            }
        }
    }

    public void goBack(MenuMgr.IMenuHandler handler, AppShellEventPublisher publisher) {

        // Peek rather than pop, so a refused load leaves the stack intact.
        if (!backStack.isEmpty() && handler.loadMenu(backStack.peek(), Direction.BACK)) {
            currentMenu = backStack.pop();
            try {
                publishNavCompleteEvent(currentMenu, Direction.BACK, publisher);
            } catch (JSONException jsone) {
                logger.e("Unable to publish NAV_COMPLETE message.", jsone);
                throw new RuntimeException(jsone);
            }
            publishBackStackState(handler);
        }
    }

    public void clearStack(IMenuHandler handler){
        backStack.clear();
        publishBackStackState(handler);
    }
    /**
     * A slide-out is a menu with a null url. Popped slide-outs are discarded, not kept in history.
     * If every entry is a slide-out, the last one popped stays current.
     */
    private void removeSlideOutsFromStack(){
        if(currentMenu == null) return;
        boolean foundNonSlideoutUrl = false;
        do{ // pop menus without a url until one with a url is current or the stack is empty
            if(this.currentMenu.getUrl() != null)
                foundNonSlideoutUrl = true;
            if(!foundNonSlideoutUrl && !backStack.isEmpty()) {
                currentMenu = backStack.pop();
            }
        }while (!foundNonSlideoutUrl && !backStack.isEmpty());
    }

    // in page navigation changes the current page without loading it
    public void handleInPageNavigation(IMenuHandler handler, Menu menu){
        if (isDuplicate(menu)) {
            return;
        }
        // Unlike goForward, the handler loads nothing and slide-outs are not removed.
        if(currentMenu != null)
            backStack.push(currentMenu);
        currentMenu = menu;
        publishBackStackState(handler);
    }

    /**
     * Never a duplicate when nothing is current. Pages with a url match on url alone; two menus
     * without a url match on label and id; a page with a url never matches one without.
     */
    boolean isDuplicate(Menu menu) {
        boolean isDuplicate = false;
        if (currentMenu != null) {
            String currentUrlStr = currentMenu.getUrl();
            String urlStr = menu.getUrl();
            if (currentUrlStr == null) {
                if (urlStr == null) {
                    // Native page navigation
                    if (currentMenu.getLabel().equals(menu.getLabel()) &&
                            currentMenu.getId().equals(menu.getId())) {
                        isDuplicate = true;
                    }
                }
            }
            else {
                isDuplicate = currentUrlStr.equals(urlStr);
            }
        }

        return isDuplicate;
    }

   /**
    * With an empty stack, currentMenu is returned unchanged, but the state is still published.
    */
   public Menu popItem(IMenuHandler handler) {
        if (!backStack.isEmpty()) {
            currentMenu = backStack.pop();
        }
        publishBackStackState(handler);

        return currentMenu;
    }

    /**
     * This method pops the backstack until it finds the first Menu with the given type. This method is meant to be used for native pages only.
     * @param sourceMenu
     */
    public void popItems(IMenuHandler handler, Menu sourceMenu) {
        int index = -1;

        // Stack.get(0) is the bottom, so the oldest matching entry wins.
        for (int ii = 0; ii < backStack.size(); ii++) {
            Menu menu = backStack.get(ii);
            String url = "";
            if(menu.getUrl() != null)
                url = menu.getUrl().replace(NATIVE_PAGE_URL_PREFIX, "");
            if (sourceMenu.getType().equals(menu.getType()) && sourceMenu.getId().contains(url)) {
                index = ii;
                break;
            }
        }

        if (index != -1) {
            int toIndex = backStack.size() - index;

            for (int ii = 0; ii < toIndex; ii++) {
                currentMenu = backStack.pop();
            }

            publishBackStackState(handler);
        } else {
            // if we don't find the page in the stack, fall back to regular pop behavior
            popItem(handler);
        }
    }
    void publishNavCompleteEvent(Menu newMenu, Direction direction, AppShellEventPublisher publisher) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("menu", newMenu.toJson());
        payload.put("direction", direction.toString());

        String payloadStr = payload.toString();
        AppMessage message = new AppMessage(APP_SHELL_MENU_MGR, publisher.getSenderID(),
                requestID++, AppAction.NAVIGATION_COMPLETE, payloadStr);
        publisher.publish(message);
    }

    void publishBackStackState(IMenuHandler handler) {
        if (backStack.isEmpty()) {
            handler.onBackStackEmpty();
        } else {
            handler.onBackStackNotEmpty();
        }
    }

    public Menu getCurrentMenu() {
        return this.currentMenu;
    }

  /**
   * Looks at currentMenu first, then the stack from the top; only the first menu with a url
   * decides. Returns false whenever the back stack is empty, even if currentMenu matches.
   */
  public boolean isSpaLoaded(String spa) {
        boolean isSpaLoaded = false;
        if (!backStack.isEmpty()) {
            List<Menu> menuStack = getStackAsList();
            for(Menu menu: menuStack) {
                if(menu.getUrl() == null) {
                  continue;
                }
                isSpaLoaded = spa.equals(menu.getSpa());
                break; // we just want to check the first menu item that has a URL
              }
        }
        return isSpaLoaded;
    }


  /**
   * This method returns a list with the top-most item first in the list
   * @return the stack as a list
   */
    public List<Menu> getStackAsList() {
        // Stack iterates bottom to top, so inserting at 0 reverses it. Example: stack A, B (B on
        // top) and current C give [C, B, A].
        List<Menu> menuList = new ArrayList<>();
        for (Menu menu : backStack) {
            menuList.add(0, menu);
        }

        if (currentMenu != null) {
            menuList.add(0, currentMenu);
        }

        return menuList;
    }

    public boolean isBackStackEmpty() {
        return backStack.isEmpty();
    }

    // true when the home screen is the current page
    public boolean isHomePage() {
        // Case-insensitive, so "Footer.Home" also counts.
        return currentMenu != null && HOME_ID.equalsIgnoreCase(currentMenu.getId());
    }

    /**
     * Returns null if the JSON cannot be built. clearPageStack is true, so going forward to this
     * menu wipes the history.
     */
    public Menu getHomeMenu(String homeUrl) {
        Menu menu = null;
        try {
            JSONObject json = new JSONObject();
            json.put("id", HOME_ID);
            json.put("url", homeUrl);
            json.put("label", HOME_LABEL);
            json.put("type", MenuType.WEB_CORDOVA.toString());
            json.put("showToolbar", false);
            json.put("clearPageStack", true);
            json.put("automationid", HOME_AUTOMATION_ID);
            menu = Menu.fromJSON(json);
        } catch (JSONException jsone) {
            logger.e("Unable to create home menu.", jsone);

        }
        return menu;
    }

}
