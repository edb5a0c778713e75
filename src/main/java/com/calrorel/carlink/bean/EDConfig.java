package com.calrorel.carlink.bean;

/**
 * The remote config that AppBiz fills with Gson. The app reads none of its fields, so it holds none.
 */
public class EDConfig {
}
