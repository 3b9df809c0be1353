/*
 * Holds products, tenants, tenant-product links, users, per-user data and global data as Java
 * lists and maps. The table-changing methods end by calling persist(), which wipes the preferences
 * file and rewrites every table; hydrate() rebuilds all tables and both name indexes from it.
 * setContext must be called before either, and setEncoder and setListener before the calls that
 * use them. One int counter, nextID, hands out ids for rows of every table and is saved with them.
 * Log entries live only in memory under their own lock, and persist never writes them.
 */
package com.evmemex.oneapp.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmemex.oneapp.logging.OneAppLogEntry;
import com.evmemex.oneapp.utils.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This implementation of a data store keeps its tables in memory and
 * persists everything to Android SharedPreferences, storing each table
 * as a list of rows serialized to strings.
 */
public class InMemoryDataStore implements IDataStore {
    /**
     * Set by setContext; getPrefs dereferences it, so persist and hydrate need it set first.
     */
    Context context;
    List<Product> productTable = new ArrayList<>();
    /**
     * Maps a product name to the same Product object held in productTable; saveModuleJSON and
     * hydrate keep the two in step, and upsertTenant resolves product names through it.
     */
    Map<String,Product> productTableIndex = new HashMap<>();
    List<InMemTenant> tenantTable = new ArrayList<>();
    /**
     * Maps a tenant name to the InMemTenant object in tenantTable; getTenant, getTenantID and
     * getTenantProducts look tenants up here.
     */
    Map<String,InMemTenant> tenantTableIndex = new HashMap<>();
    /**
     * Link rows pairing a tenant id with a product id; upsertTenant keeps at most one row per pair
     * through tpMappingExists.
     */
    List<TenantProductMapping> tenantProductMMTable = new ArrayList<>();
    List<User> userTable = new ArrayList<>();
    /**
     * Per-user key/value rows tagged with the owning user's id; setUserData removes a matching row
     * before appending, so rows written through it stay one per user and key.
     */
    List<UserDataItem> userDataTable = new ArrayList<>();
    /**
     * Keyed by the item's own key, so setting a key replaces the old item outright.
     */
    Map<String,GlobalDataItem> globalDataTable = new HashMap<>();
    /**
     * Single id counter shared by rows of all tables; readInt gives 0 when nothing is stored, so a
     * fresh store starts ids at 0.
     */
    int nextID = 0;
    List<OneAppLogEntry> logEntries   = new ArrayList<>();
    /**
     * Starts at -1 so the pre-increment in saveLogMessage gives the first entry sequence number 0;
     * persist does not save it, so it restarts with each instance.
     */
    long                 logEntrySequenceNumber = (long)-1;

    /**
     * Used by getCurrentUser to encode the user summary and by decodeData in dump; setEncoder must
     * have been called before either.
     */
    Base64 encoder;

    /**
     * Field separator inside a serialized row; the fromString methods split on it, so a field
     * containing this text would split into extra terms.
     */
    static final String SEP = "<@/@>";
    /**
     * Joins a tenant's product names inside the single product field of its row.
     */
    static final String PSEP = "---";

    /**
     * Called by setUserData and setGlobalData without a null check, so setListener must run before
     * them.
     */
    IDataStoreListener dataStoreListener;

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    /**
     * Clears the whole preferences file, then writes nextID and every table, so the stored state
     * is a full snapshot of memory; each step uses its own editor and apply(), which writes to
     * disk in the background.
     */
    void persist() {
        // Wiping first removes row keys left over when a table shrank, e.g. productTable_2 after
        // the table goes from three rows to two.
        clearStorage();

        writeInt("nextID", nextID);

        List<String> productsStrings = new ArrayList<>();
        for(Product entry : productTable) productsStrings.add(entry.toString());
        write("productTable", productsStrings);

        List<String> tenantStrings = new ArrayList<>();
        for(InMemTenant entry : tenantTable) tenantStrings.add(entry.toString());
        write("tenantTable", tenantStrings);

        List<String> mmStrings = new ArrayList<>();
        for(TenantProductMapping entry : tenantProductMMTable) mmStrings.add(entry.toString());
        write("tenantProductMMTable", mmStrings);

        List<String> userStrings = new ArrayList<>();
        for(User entry : userTable) userStrings.add(entry.toString());
        write("userTable", userStrings);

        List<String> dataStrings = new ArrayList<>();
        for(UserDataItem entry : userDataTable) dataStrings.add(entry.toString());
        write("userDataTable", dataStrings);

        List<String> globalDataStrings = new ArrayList<>();
        // Global items are written in HashMap iteration order; hydrate re-keys them by their key,
        // so the order has no effect.
        for(String key : globalDataTable.keySet())
            globalDataStrings.add(globalDataTable.get(key).toString());
        write("globalDataTable", globalDataStrings);
    }

    /**
     * Replaces all in-memory tables with what persist last wrote; missing keys read as size 0,
     * which gives empty tables and nextID 0. Log entries and the listener are left as they are.
     */
    public void hydrate() {
        nextID = readInt("nextID");

        productTable.clear();
        for (String entry : read("productTable")) {
            Product newEntry = productFromString(entry);
            productTable.add(newEntry);
        }

        // The index is rebuilt from the freshly parsed list so both point to the same objects; if
        // two rows share a name, the later one wins in the index.
        productTableIndex.clear();
        for(Product product : productTable) {
            productTableIndex.put(product.name, product);
        }

        tenantTable.clear();
        for(String entry : read("tenantTable")) {
            InMemTenant newEntry = tenantFromString(entry);
            tenantTable.add(newEntry);
        }

        tenantTableIndex.clear();
        for(InMemTenant tenant : tenantTable) {
            tenantTableIndex.put(tenant.name, tenant);
        }

        tenantProductMMTable.clear();
        for(String entry : read("tenantProductMMTable")) {
            TenantProductMapping newEntry = tenantProductMappingFromString(entry);
            tenantProductMMTable.add(newEntry);
        }

        userTable.clear();
        for(String entry : read("userTable")) {
            User newEntry = userFromString(entry);
            userTable.add(newEntry);
        }

        userDataTable.clear();
        for(String entry : read("userDataTable")) {
            UserDataItem newEntry = userDataItemFromString(entry);
            userDataTable.add(newEntry);
        }

        globalDataTable.clear();
        for(String entry : read("globalDataTable")) {
            GlobalDataItem newEntry = globalDataItemFromString(entry);
            globalDataTable.put(newEntry.key, newEntry);
        }
    }

    private void clearStorage() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear().apply();
    }

    /**
     * Stores the row count under name_size and row i under name_i; e.g. two rows for userTable
     * give userTable_size=2, userTable_0 and userTable_1.
     */
    private void write(String tableName, List<String> rows) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(tableName + "_size", rows.size());
        for(int i=0; i<rows.size(); i++) {
            editor.putString(tableName + "_" + i, rows.get(i));
        }
        editor.apply();
    }

    /**
     * Reads back the layout written by write: the size defaults to 0, so an unknown table yields
     * an empty list, and a missing row key yields a null element.
     */
    private List<String> read(String tableName) {
        SharedPreferences prefs = getPrefs();
        int size = prefs.getInt(tableName + "_size", 0);
        List<String> rows = new ArrayList<>(size);
        for(int i=0; i<size; i++) {
            rows.add(prefs.getString(tableName + "_" + i, null));
        }
        return rows;
    }

    private int readInt(String name) {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(name, 0);
    }

    private void writeInt(String name, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(name, value);
        editor.apply();
    }

    /**
     * Every read and write goes to this one private preferences file, which clearStorage wipes
     * entirely.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("OneAppDataStore", Context.MODE_PRIVATE);
    }

    /**
     * Searches from the end, so the last row flagged current wins; with none flagged it falls back
     * to the last row, and on an empty table it returns -1. E.g. three users with none flagged
     * give 2.
     */
    private int currentUserIndex() {
        for(int i=userTable.size()-1; i>=0; i--) {
            if(userTable.get(i).current)
                return i;
        }
        return userTable.size()-1;
    }


    // =========================================================================
    //                              User Data
    // =========================================================================

    public void setUserData(String key, String value) throws PersistenceException {
        // The user for user data is the row flagged current, else the last row of userTable.
        int userIndex = currentUserIndex();

        // Because of the fallback to the last row, -1 arises only from an empty userTable.
        if(userIndex == -1)
            throw new PersistenceException("No current user found.");

        int userRefId = userTable.get(userIndex).id;

        // Locate existing index + remove it.
        int index = -1;
        // Only the first match is removed; rows written only through this method never have more
        // than one match.
        for(int i=0; i < userDataTable.size(); i++) {
            if(userDataTable.get(i).userID == userRefId && userDataTable.get(i).key.equals(key)) {
                index = i;
                break;
            }
        }
        if(index >= 0)
            userDataTable.remove(index);

        // Add it to the end.
        userDataTable.add(new UserDataItem(nextID++, userRefId, key, value));

        // The replacement row carries a new id; the listener is called only after persist returns,
        // with the same key and value.
        persist();

        // Tell the listener that we are setting user data...
        dataStoreListener.onUserDataChange(key, value);
    }

    public String getUserData(String key) throws PersistenceException {
        int userIndex = currentUserIndex();

        if(userIndex == -1)
            throw new PersistenceException("No current user found.");

        int userRefId = userTable.get(userIndex).id;

        // Scans backward so that, if several rows match, the most recently appended one answers;
        // with no match the result is null.
        for(int i=userDataTable.size()-1; i>=0; i--) {
            UserDataItem item = userDataTable.get(i);
            if(item.userID == userRefId && item.key.equals(key))
                return item.value;
        }

        return null;
    }

    /**
     * Removes the current user's row for the key and persists the change.
     */
    public void deleteUserData(String key) throws PersistenceException {

        // get user id..
        int userIndex = currentUserIndex();

        if (userIndex == -1)
            throw new PersistenceException("No current user found.");

        int userRefId = userTable.get(userIndex).id;

        // locate key in data table..
        int dataIndex = -1;
        // The backward search removes only the newest matching row, and persist runs only if a row
        // was removed.
        for (int i=userDataTable.size()-1; i>=0; i--) {
            UserDataItem item = userDataTable.get(i);
            if (item.userID == userRefId && item.key.equals(key)) {
                dataIndex = i;
                break;
            }
        }

        if (dataIndex != -1) {
            userDataTable.remove(dataIndex);
            persist();
        }
    }


    // =========================================================================
    //                              Global Data
    // =========================================================================


    public void setGlobalData(String key, String value) {
        // Each set creates a fresh item with a new id and replaces the old entry, even when the
        // value is unchanged.
        GlobalDataItem item = new GlobalDataItem(nextID++, key, value);
        globalDataTable.put(key, item);

        persist();

        // Tell the listener that we are setting global data...
        dataStoreListener.onGlobalDataChange(key, value);
    }

    public String getGlobalData(String key) {
        GlobalDataItem item = globalDataTable.get(key);
        return (item != null) ? item.value : null;
    }

    /**
     * A null key is rejected and a missing key does nothing. Like deleteUserData, this persists
     * the change.
     */
    public void deleteGlobalData(String key) throws PersistenceException {
        if(key == null)
            throw new PersistenceException("Invalide key.");

        // Persists even when the key was absent.
        globalDataTable.remove(key);
        persist();
    }


    // =========================================================================
    //                               Users
    // =========================================================================


    public void upsertUser(int tenantRefID, long lastLoginTime, String dimID,
                           String proID, String talkID) throws PersistenceException {
        // Nulls become "" so the equals calls below have a non-null receiver. Empty IDs are not
        // used to match stored users.
        if(dimID == null)  dimID = "";
        if(proID == null)  proID = "";
        if(talkID == null) talkID = "";

        // Make sure tenant ID exists.
        boolean tenantExists = false;
        // The tenant is checked by id by walking tenantTable, because tenantTableIndex is keyed by
        // name.
        for(InMemTenant tenant : tenantTable) {
            if(tenant.id == tenantRefID) {
                tenantExists = true;
                break;
            }
        }
        if(!tenantExists)
            throw new PersistenceException("tenant not found.");

        // Go through and see if user already exits... If so, update it.
        User current = null;
        // Every user loses the current flag. Each user that shares any one non-empty ID is
        // overwritten and flagged current. If several match, all are flagged, and getCurrentUser
        // takes the last flagged one.
        for(User user : userTable) {
            user.current = false;
            // A match copies all three incoming IDs, including empty ones: an update with dimID
            // "d1" and proID "" on a user stored with proID "p1" leaves its proID as "".
            if((!dimID.isEmpty() && dimID.equals(user.dimID)) || (!proID.isEmpty() && proID.equals(user.proID))
                    || (!talkID.isEmpty() && talkID.equals(user.talkID))) {
                user.dimID = dimID;
                user.proID = proID;
                user.talkID = talkID;
                user.lastLoginTime = lastLoginTime;
                // tenantId is also reassigned, so a matched user can move to another tenant.
                user.tenantId = tenantRefID;
                user.current = true;
                current = user;
            }
        }

        // Otherwise, create a new user.
        if(current == null) {
            // New users are appended and flagged current. An updated user keeps its position in
            // the list.
            current = new User(nextID++, tenantRefID, lastLoginTime, dimID, proID, talkID);
            current.current = true;
            userTable.add(current);
        }

        persist();
    }


    /**
     * Picks the same user as currentUserIndex (the last flagged row, else the last row), builds
     * text such as { "dimensionsID" : "d1", "proID" : "", "talkID" : "t1" } and returns it encoded
     * by the encoder.
     */
    public String getCurrentUser() throws PersistenceException {
        // Make sure at least one user exists.
        int lastIndex = userTable.size() - 1;
        // Only an empty table throws; with rows but none flagged, the last row is used.
        if(lastIndex == -1)
            throw new PersistenceException("No current user found.");

        User lastUser = userTable.get(lastIndex);
        for(User user : userTable) {
            if(user.current)
                lastUser = user;
        }

        StringBuffer b = new StringBuffer("{ ");

        // separatorNeeded puts ", " only between fields that were written, so a skipped null field
        // leaves no stray comma.
        boolean separatorNeeded = false;
        if(lastUser.dimID != null) {
            b.append( String.format("\"dimensionsID\" : \"%s\"", lastUser.dimID));
            separatorNeeded = true;
        }
        if(lastUser.proID != null) {
            if (separatorNeeded)
                b.append(", ");
            b.append( String.format("\"proID\" : \"%s\"", lastUser.proID));
            separatorNeeded = true;
        }
        if(lastUser.talkID != null) {
            if (separatorNeeded)
                b.append(", ");
            b.append( String.format("\"talkID\" : \"%s\"", lastUser.talkID));
        }

        b.append(" }");

        // Needs setEncoder to have been called; the encoding exception is turned into a
        // PersistenceException.
        try {
            return encoder.encode(b.toString());
        }
        catch(UnsupportedEncodingException e) {
            throw new PersistenceException("Cannot encode user info.");
        }
    }

    /**
     * Returns the id of the row flagged current, else of the last row. On an empty table, get(-1)
     * throws IndexOutOfBoundsException.
     */
    public int getCurrentUserID() {
        return userTable.get(currentUserIndex()).id;
    }


    // =========================================================================
    //                               Tenants
    // =========================================================================

    public void upsertTenant(String tenantName, String json, List<String> productNames) throws PersistenceException {

        // Does tenant exist? If so, update it.
        InMemTenant current = null;

        // Tenants are matched by exact name; a match gets the new attributes and stores the
        // caller's product list object as given.
        for(InMemTenant tenant : tenantTable) {
            if(tenant.name.equals(tenantName)) {
                tenant.attributes = json;
                tenant.productNames = productNames;
                current = tenant;
                break;
            }
        }

        // A new tenant takes an id from nextID and is also entered in tenantTableIndex; an updated
        // one is already there as the same object.
        if(current == null) {
            current = new InMemTenant(nextID++, tenantName, json, productNames);
            current.setCurrent(true);
            tenantTable.add(current);
            tenantTableIndex.put(tenantName, current);
        }


        // Set all to false, except current.
        for(InMemTenant tenant : tenantTable) {
            // The identity comparison leaves exactly one tenant flagged current, the one just
            // upserted.
            boolean currentFlag = tenant == current;
            tenant.setCurrent(currentFlag);
        }

        // Link products... If product name does not match up here, consider it an error...
        for(String productName : productNames) {
            // Every listed name must already have been saved through saveModuleJSON. When one is
            // missing, the exception leaves the tenant edits above in memory and persist does not
            // run.
            Product product  = productTableIndex.get(productName);

            if(product == null) {
                String error = String.format("Invalid product name '%s'. Valid product names are: %s",
                                             productName, productTableIndex.keySet().toString());
                throw new PersistenceException(error);
            }

            // An id is taken from nextID even when the mapping already exists and is dropped.
            TenantProductMapping mapping = new TenantProductMapping(nextID ++, current.id, product.id);
            // Pairs that already exist are kept as they are, so their ids and positions stay
            // unchanged.
            if(!tpMappingExists(mapping))
                tenantProductMMTable.add(mapping);
        }

        // Drop mappings to products no longer in this tenant's list.
        for(int i=tenantProductMMTable.size()-1; i>=0; i--) {
            // Walks backward so that removing index i does not shift rows not yet visited. E.g. a
            // tenant once linked to products A and B and now given only A loses its B row.
            TenantProductMapping m = tenantProductMMTable.get(i);
            if(m.tenantId != current.id)
                continue;
            boolean listed = false;
            for(String productName : productNames) {
                // The lookup cannot return null here, because the loop above has already rejected
                // unknown names.
                if(productTableIndex.get(productName).id == m.productId) {
                    listed = true;
                    break;
                }
            }
            if(!listed)
                tenantProductMMTable.remove(i);
        }

        persist();
    }


    /**
     * Compares only the tenant and product ids and ignores the mapping's own id, so a freshly
     * numbered duplicate counts as existing.
     */
    private boolean tpMappingExists(TenantProductMapping mapping) {
        for(TenantProductMapping m : tenantProductMMTable) {
            if(m.productId == mapping.productId && m.tenantId == mapping.tenantId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the user selection, this takes the first flagged tenant scanning forward, else the
     * first row; with no tenants it returns a placeholder with id -1, empty name and attributes
     * and no products instead of throwing.
     */
    public Tenant getCurrentTenant() throws PersistenceException {
        // Default to the first tenant, unless one is flagged as current.
                InMemTenant     lastTenant = new InMemTenant(-1, "", "", new ArrayList<>());
        if (tenantTable.size() > 0) lastTenant = tenantTable.get(0);

        for (int i = 0; i < tenantTable.size(); i++) {
            InMemTenant t = tenantTable.get(i);
            if (t.current) {
                lastTenant = t;
                break;
            }
        }

        // The returned Tenant is built from the row's fields and is handed the row's own product
        // name list.
        return new Tenant(lastTenant.id, lastTenant.name, lastTenant.attributes, lastTenant.productNames);
    }

    /**
     * The name must belong to a saved tenant; otherwise tenant is null and reading attributes
     * throws NullPointerException.
     */
    public String getTenant(String tenantName) {
        InMemTenant tenant = tenantTableIndex.get(tenantName);
        return tenant.attributes;
    }

    /**
     * Has the same precondition as getTenant: the name must be in tenantTableIndex.
     */
    public int getTenantID(String tenantName) {
        InMemTenant tenant = tenantTableIndex.get(tenantName);
        return tenant.id;
    }

    // Return list of product names, if any... empty if nothing found.
    public List<String> getTenantProducts(String tenantName) {
        List<String> products = new ArrayList<>();

        // With an unknown name, tenant is null and the method returns an empty list.
        InMemTenant tenant = tenantTableIndex.get(tenantName);
        if(tenant == null)
            return products;

        // Backward search makes sure we start with the most recent mappings.
        for(int i=tenantProductMMTable.size()-1; i>=0; i--) {
            TenantProductMapping m = tenantProductMMTable.get(i);

            // Each link's product id is resolved by a linear scan of productTable, and a link
            // whose id is absent there adds nothing. E.g. links added for A and then B return [B,
            // A].
            if(m.tenantId == tenant.id) {
                int productId = m.productId;
                for(Product p : productTable) {
                    if(p.id == productId) {
                        products.add(p.name);
                        break;
                    }
                }
            }
        }

        return products;
    }


    // =========================================================================
    //                              Products
    // =========================================================================


    public void saveModuleJSON(String moduleName, String json) {
        // Saving an existing module again keeps its id, so tenant links to it stay valid, but its
        // row moves to the end of productTable; a new module takes the next id.
        int id = 0;

        if(productTableIndex.containsKey(moduleName)) {
            Product old = productTableIndex.remove(moduleName);
            id = old.id;
            productTable.remove(old);
        }
        else {
            id = nextID;
            nextID ++;
        }

        Product product = new Product(id, moduleName, json);
        productTable.add(product);
        productTableIndex.put(moduleName, product);

        persist();
    }

    public String getModuleJSON(String moduleName) {
        // The module name must have been saved; otherwise get returns null and reading attributes
        // throws NullPointerException.
        return productTableIndex.get(moduleName).attributes;
    }

    public int getModuleCount() {
        return productTable.size();
    }

    /**
     * Returns all module names.
     */
    public List<String> getModuleNames() {
        // Names come in HashMap key order rather than save order, in a new list the caller may
        // change.
        List<String> names = new ArrayList<>();

        for(String productName : productTableIndex.keySet())
            names.add(productName);

        return names;
    }

    public void saveData(String key, String value) {
        // Goes through setGlobalData, so it also persists and notifies the listener; getData below
        // reads the same global table.
        setGlobalData(key, value);
    }

    public String getData(String key) {
        GlobalDataItem item = globalDataTable.get(key);
        return (item != null) ? item.value : null;
    }

    public void setEncoder(Base64 encoder) {
        this.encoder = encoder;
    }


    // =========================================================================
    //                              Utilities
    // =========================================================================


    public Product productFromString(String s) {
        // Reverses Product.toString. A null field is written as the text "null" and comes back as
        // that string. The -1 limit keeps trailing empty strings, so empty attributes read back
        // as "".
        String[] terms = s.split(SEP, -1);

        return new Product(
                Integer.parseInt(terms[0]),
                terms[1],
                terms[2]
        );
    }

    public InMemTenant tenantFromString(String s) {
        // split without a limit drops trailing empty terms, which is why the term count is checked
        // before the products and the current flag are read. E.g.
        // "5<@/@>t1<@/@>{}<@/@>a---b<@/@>true" gives id 5, products [a, b] and current true.
        String[] terms = s.split(SEP);

        // Rows with three or fewer terms, or an empty product field, get an empty list.
        // Arrays.asList gives a fixed-size list, so adding to it throws
        // UnsupportedOperationException.
        List<String> products = new ArrayList();
        if(terms.length > 3 && !terms[3].isEmpty())
            products = Arrays.asList(terms[3].split(PSEP));

        InMemTenant tenant =  new InMemTenant(
                Integer.parseInt(terms[0]),
                terms[1],
                terms[2],
                products
        );
        // Rows with fewer than five terms read as not current; parseBoolean gives true only for
        // the text "true", ignoring case.
        boolean current = terms.length > 4
                ?Boolean.parseBoolean(terms[4])
                :false;
        tenant.setCurrent(current);
        return tenant;
    }

    public TenantProductMapping tenantProductMappingFromString(String s) {
        // All three terms must be integers, or parseInt throws NumberFormatException.
        String[] terms = s.split(SEP);

        return new TenantProductMapping(
                Integer.parseInt(  terms[0] ),
                Integer.parseInt( terms[1] ),
                Integer.parseInt( terms[2] )
        );
    }

    public User userFromString(String s) {
        // User.toString writes lastLoginTime at both terms[2] and terms[6]; the later read below
        // overrides the first when present.
        String[] terms = s.split(SEP);

        User user =  new User(
                Integer.parseInt(terms[0]),
                Integer.parseInt( terms[1] ),
                Long.parseLong( terms[2] ),
                terms[3],
                terms[4],
                terms[5]
        );

        // in case older version of code doesn't have it.
        if(terms.length > 6)
            user.lastLoginTime = Long.parseLong(terms[6]);
        // Rows of seven or fewer terms read as not current. E.g. a six-term row keeps terms[2] as
        // its login time, with current false.
        user.current = terms.length > 7
                ?Boolean.parseBoolean(terms[7])
                :false;

        return user;
    }

    public UserDataItem userDataItemFromString(String s) {
        // The -1 limit keeps a trailing empty value, so "3<@/@>1<@/@>k<@/@>" reads back with value
        // "".
        String[] terms = s.split(SEP, -1);

        return new UserDataItem(
                Integer.parseInt( terms[0] ),
                Integer.parseInt( terms[1] ),
                terms[2],
                terms[3]
        );
    }

    public GlobalDataItem globalDataItemFromString(String s) {
        // Uses the same -1 rule; a null value that was saved reads back as the text "null",
        // because toString concatenates it.
        String[] terms = s.split(SEP, -1);

        return new GlobalDataItem(
                Integer.parseInt( terms[0] ),
                terms[1],
                terms[2]
        );
    }

    /**
     * Row for a saved module; name is its key in productTableIndex and attributes holds the JSON
     * text.
     */
    class Product {
        int id;
        String name;
        String attributes;

        public Product(int id, String name, String attributes) {
            this.id = id;
            this.name = name;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            // The field order must match what productFromString reads: id, name, attributes.
            return id + SEP + name + SEP + attributes;
        }
    }

    /**
     * Tenant row; productNames is the list given to upsertTenant or parsed from storage, and
     * current marks the tenant that getCurrentTenant returns.
     */
    class InMemTenant {
        int id;
        String name;
        String attributes;
        List<String> productNames;
        boolean current;

        public InMemTenant(int id, String name, String attributes, List<String> productNames) {
            this.id = id;
            this.name = name;
            this.attributes = attributes;
            this.productNames = productNames;
        }
        public void setCurrent(boolean flag) {
            this.current = flag;
        }
        @Override
        public String toString() {
            // Joins names with PSEP, e.g. [a, b] becomes "a---b"; an empty list gives an empty
            // field, which tenantFromString turns back into an empty list.
            StringBuffer b = new StringBuffer();
            for(String name : productNames) {
                if(b.length() > 0)
                    b.append(InMemoryDataStore.PSEP);
                b.append(name);
            }
            // Five terms, in the order tenantFromString reads them.
            return id + SEP + name + SEP + attributes + SEP + b + SEP + current;
        }
    }

    class TenantProductMapping {
        int id;
        int tenantId;
        int productId;

        public TenantProductMapping(int id, int tenantId, int productId) {
            this.id = id;
            this.tenantId = tenantId;
            this.productId = productId;
        }

        @Override
        public String toString() {
            return id + SEP + tenantId + SEP + productId;
        }
    }

    /**
     * dimID, proID and talkID are the three IDs upsertUser matches on; current marks the row that
     * the user-data methods and getCurrentUser act on.
     */
    class User {
        int id;
        int tenantId;
        String dimID;
        String proID;
        String talkID;
        long lastLoginTime;
        boolean current;

        public User(int id, int tenantId, long lastLoginTime, String dimID, String proID, String talkID) {
            this.id = id;
            this.tenantId = tenantId;
            this.lastLoginTime = lastLoginTime;
            this.dimID = dimID;
            this.proID = proID;
            this.talkID = talkID;
            this.current = false;
        }

        @Override
        public String toString() {
            // Eight terms; lastLoginTime appears at positions 2 and 6, matching userFromString.
            return id + SEP + tenantId + SEP + lastLoginTime + SEP + dimID + SEP + proID + SEP + talkID
                    + SEP + lastLoginTime
                    + SEP + current;
        }
    }

    class UserDataItem {
        int id;
        /**
         * Holds the owning User's id field, not its position in userTable.
         */
        int userID;
        String key;
        String value;

        public UserDataItem(int id, int userID, String key, String value) {
            this.id = id;
            this.userID = userID;
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return id + SEP + userID + SEP + key + SEP + value;
        }
    }

    class GlobalDataItem {
        int id;
        String key;
        String value;

        public GlobalDataItem(int id, String key, String value) {
            this.id = id;
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return id + SEP + key + SEP + value;
        }
    }



    // =========================================================================
    //                              Debugging
    // =========================================================================

    /**
     * Utility... Dumps the data as tables that resemble the original structures
     * as one would use database queries to view the data.
     */
    public List<Table> dump() {
        // Each list-backed table is listed newest row first by walking it backward; global and
        // user data are sorted by key instead.
        List<Table> tables = new ArrayList<>();

        // ------ Product table -------
        Table pTable = addTable("Products", tables, "id", "name", "attributes");
        for(int i=productTable.size()-1; i>=0; i--) {
            Product e = productTable.get(i);
            addRow(pTable, Integer.toString(e.id), e.name, e.attributes);
        }

        // ------ Product-Tenant Mapping table -------
        Table mmTable = addTable("TenantProductsMM", tables, "id", "tenantId", "productId");
        for(int i=tenantProductMMTable.size()-1; i>=0; i--) {
            TenantProductMapping e = tenantProductMMTable.get(i);
            addRow(mmTable, Integer.toString(e.id), Integer.toString(e.tenantId),
                            Integer.toString(e.productId));
        }

        // ------ Tenant table -------
        Table tTable = addTable("Tenants", tables, "id", "name", "attributes", "isCurrent");
        for(int i=tenantTable.size()-1; i>=0; i--) {
            InMemTenant e = tenantTable.get(i);
            // Tenant attributes, and later the data values, pass through decodeData, so a value
            // that decodes is shown with a [DECODED]: prefix.
            addRow(tTable, Integer.toString(e.id), e.name, decodeData(e.attributes),
                    Boolean.toString(e.current));
        }

        // ------ Users -------
        Table uTable = addTable("Users", tables,
                "id", "tenantID", "dimensionsID", "proID", "talkID", "lastLoginTime", "isCurrent");
        for(int i=userTable.size()-1; i>=0; i--) {
            User currUser = userTable.get(i);
            addRow(uTable, Integer.toString(currUser.id), Integer.toString(currUser.tenantId),
                                      currUser.dimID, currUser.proID, currUser.talkID,
                                      Long.toString(currUser.lastLoginTime),
                                      Boolean.toString(currUser.current));
        }

        // ------ GlobalData -------
        Table gTable = addTable("GlobalData", tables, "id", "key", "value");
        Set<String> gKeys = globalDataTable.keySet();
        List<String> keys = new ArrayList<String>(gKeys);
        // Sorting gives a fixed order, because HashMap iteration order is unspecified.
        Collections.sort(keys, (k1,k2) -> k1.compareTo(k2));
        for(String key : keys) {
            GlobalDataItem item = globalDataTable.get(key);
            addRow(gTable, Integer.toString(item.id), item.key, decodeData(item.value));
        }

        // ------ UserData -------
        Table udTable = addTable("UserData", tables, "id", "userID", "key", "value");
        List<UserDataItem> udKeys = new ArrayList<UserDataItem>(userDataTable);
        // Collections.sort is stable, so rows sharing a key stay in table order, older first.
        Collections.sort(udKeys, (data1,data2) -> data1.key.compareTo(data2.key));
        for(UserDataItem item : udKeys) {
            addRow(udTable, Integer.toString(item.id), Integer.toString(item.userID), item.key, decodeData(item.value));
        }

        return tables;
    }

    public void saveLogMessage(OneAppLogEntry entry, int maxEntries) {
        // Locks on logEntries itself, as do the other log methods; the data tables have no lock.
        // Sequence numbers grow by one per entry, starting at 0.
        synchronized (logEntries) {
            logEntrySequenceNumber ++;
            entry.setSequenceNumber(logEntrySequenceNumber);

            logEntries.add(entry);
            if(logEntries.size() > maxEntries) {
                // Purge oldest messages to make room for new ones.
                int itemsToRemove = logEntries.size() - maxEntries;
                for (int i=0; i<itemsToRemove; i++) {
                    logEntries.remove(0);
                }
            }
        }
    }

    public List<OneAppLogEntry> getAllLogMessages() {
        synchronized (logEntries) {
            // The copy is made under the lock, so later adds and deletes do not change it.
            return new ArrayList<>(logEntries);
        }
    }

    /**
     * Deletes every entry numbered at or below sequenceNumber, e.g. 5 removes 0 to 5 and keeps 6
     * onward; walking backward keeps the indexes of unvisited entries valid.
     */
    public void deleteLogMessages(long sequenceNumber) {
        synchronized (logEntries) {
            for (int i = logEntries.size() - 1; i >= 0 ; i--) {
                OneAppLogEntry entry = logEntries.get(i);
                if(entry.getSequenceNumber() <= sequenceNumber) {
                    logEntries.remove(entry);
                }
            }
        }
    }

    public void deleteLogMessages(List<Long> sequenceNums) {
        synchronized (logEntries) {

            for (int i = logEntries.size() - 1; i >= 0; i--) {

                OneAppLogEntry entry = logEntries.get(i);

                // Each entry whose number is in the list is removed; numbers not present in the
                // log are ignored.
                if (sequenceNums.contains(entry.getSequenceNumber())) {
                    logEntries.remove(entry);
                }
            }
        }
    }

    public void setListener(IDataStoreListener listener) {
        this.dataStoreListener = listener;
    }

    /**
     * Creates a Table with the given name, columns and an empty row list, appends it to tables and
     * returns it so the caller can add rows.
     */
    private  Table addTable(String name, List<Table> tables, String...columnNames) {
        Table table = new Table();
        table.name = name;
        table.columnNames = new ArrayList<>();
        for(String col : columnNames)
            table.columnNames.add(col);

        table.rows = new ArrayList<>();
        tables.add(table);
        return table;
    }

    /**
     * Cells are added in argument order and are not checked against the column count.
     */
    private void addRow(Table table, String...values) {
        List<String> row = new ArrayList<>();
        for(String value : values)
            row.add(value);
        table.rows.add(row);
    }

    /**
     * Tries to decode with the encoder and prefixes the result with "[DECODED]: "; when decode
     * throws UnsupportedEncodingException, the input is returned unchanged.
     */
    String decodeData(String in) {
        String out = in;
        try {
            out = "[DECODED]: " + encoder.decode(in);
        }
        catch(UnsupportedEncodingException e) {}
        return out;
    }

}
