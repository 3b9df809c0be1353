package com.evmemex.oneapp.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * URL for native APIs based on string convention: a base, optionally followed by "?" and name=value pairs separated by "&".
 */
public class NativeURL {
  public String base;
  public List<String> parameterNames;
  public List<String> parameterValues;

  /**
   * Parameter values are Base64 decoded; a value that cannot be decoded is kept as it is.
   * @param nativeURLStr
   * @param base64Utils
   */
  public NativeURL(String nativeURLStr, Base64 base64Utils) {
    // Parallel lists: the value at index i belongs to the name at index i. Duplicate names are all
    // kept.
    parameterNames = new ArrayList<>();
    parameterValues = new ArrayList<>();

    String[] components;
    // Only text up to the second "?" is used; "page?" splits into just "page", so it has no
    // parameters.
    components = nativeURLStr.split("\\?");
    base = components[0];

    if (components.length > 1) {
      String[] nameValuePairs;
      nameValuePairs = components[1].split("&");


      for (String nameValuePair : nameValuePairs) {
        // Only text between the first and second "=" is kept: "a=b=c" gives value "b". "a=" splits
        // into just "a", so its value is "".
        String [] nameValueArr = nameValuePair.split("=");
        String name = nameValueArr[0];
        String value;

        if (nameValueArr.length > 1) {
          try {
            value = base64Utils.decode(nameValueArr[1]);
          } catch(Exception ignore) {
            value = nameValueArr[1];
          }
        } else {
          // if there is no equal sign, interpret key to be name, no value
          value = "";
        }
        this.parameterNames.add(name);
        this.parameterValues.add(value);
      }
    }

  }

}
