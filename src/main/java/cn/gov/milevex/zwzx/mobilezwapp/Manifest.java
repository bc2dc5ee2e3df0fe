/*
 * Holds the permission name string for receiving MIPUSH messages under this app's package.
 */
package cn.gov.milevex.zwzx.mobilezwapp;

/**
 * 消息推送权限宏定义
 */
public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.gov.milevex.zwzx.mobilezwapp.permission.MIPUSH_RECEIVE";
    }
}
