/*
 * Stand-in for LitePal 1.x's org.litepal.LitePal. The project only extends it (module.push.Notify);
 * the database itself is handled by org.litepal.crud.DataSupport.
 */
package org.litepal;

public class LitePal {
}
