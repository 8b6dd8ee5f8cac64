package com.drarilin.lib.parser;

/**
 * Reads the answer of the recharge, bind and buy requests, which has the same form as every
 * other result answer; see RootParser.
 */
public class RechargeParser extends RootParser {
}
