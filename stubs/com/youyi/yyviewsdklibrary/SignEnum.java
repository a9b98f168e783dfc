/** Replacement for the maker's view library (not served by any registry): names of known app signatures. */
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    alijia2021
}
