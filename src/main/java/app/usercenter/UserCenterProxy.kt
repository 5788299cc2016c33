package app.usercenter

/**
 * The project's hold on the user-centre SDK: delegate is the SDK's account interface
 * (UserCenterApi).
 */
class UserCenterProxy(
    @JvmField val delegate: Any = UserCenterApi.get(),
)
