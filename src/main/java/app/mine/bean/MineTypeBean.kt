package app.mine.bean

/**
 * One row of the profile tab's menu: its title, its icon (a drawable resource id) and the key
 * that MineFragment matches when the row is tapped.
 */
class MineTypeBean(val title: String, val iconRes: Int, val key: String)
