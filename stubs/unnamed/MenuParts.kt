// Stand-ins for appcompat's menu parts: menus (closing marks one closed; a submenu knows its
// parent menu and item), the presenter with its callback, the cascading popup's hover handler and
// shown menus, and the hover step it posts (which closes the next shown menu).
package unnamed

import android.os.Handler
import android.view.MenuItem

open class MenuModel {
    @JvmField
    var closed = false

    fun getRootMenu(): MenuModel = if (this is SubMenuModel) parentMenu.getRootMenu() else this

    /**
     * Only marks the menu closed; appcompat's MenuBuilder.close also calls onCloseMenu on each
     * presenter.
     */
    fun close(allMenusAreClosing: Boolean) {
        closed = true
    }
}

class SubMenuModel(@JvmField val parentMenu: MenuModel, @JvmField val menuItem: MenuItemModel?) : MenuModel()

class MenuItemModel

interface MenuPresenterCallback {
    fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean)

    fun onOpenSubMenu(subMenu: MenuModel?): Boolean
}

class MenuPresenterBase(@JvmField val menu: MenuModel?, @JvmField val callback: MenuPresenterCallback?)

interface MenuItemHoverCallback {
    fun cancelPending(menu: MenuModel?, item: MenuItem?)

    fun scheduleNext(menu: MenuModel?, item: MenuItemModel?)
}

class ShownMenuInfo(@JvmField val menu: MenuModel)

class CascadingPopup(@JvmField val hoverHandler: Handler, @JvmField val showingMenus: List<ShownMenuInfo>)

class HoverRunnable(
    private val bridge: BridgeAdapter,
    private val next: ShownMenuInfo?,
    private val item: MenuItemModel?,
    private val menu: MenuModel?,
    private val kind: Int,
) : Runnable {
    /**
     * Unlike appcompat's hover step, never opens the hovered item's submenu.
     */
    override fun run() {
        next?.menu?.close(false)
    }
}
