package ads.loader;

import com.obvavo.ads.core.conf.ObvavoAdNetworkConf;
import com.obvavo.core.net.Result;
import app.net.ResultCallback;
import kotlin.ResultKt;
import app.identifier.AppUtils;

import kotlinx.coroutines.CancellableContinuation;

/**
 * 广告配置回调实现类
 *
 * 该类实现了ConfigCallback接口，用于在网络请求获取广告配置后
 * 恢复协程的执行，并将结果返回给调用方
 *
 * 关键逻辑：
 * - 通过CancellableContinuation管理协程状态
 * - 成功回调：恢复协程并返回配置数据
 * - 失败回调：以异常方式恢复协程
 * - 同时上报广告配置请求的成功或失败事件
 */
public final class AdConfCallback implements ResultCallback {
    /** 协程状态管理器 */
    public final CancellableContinuation continuation;
    /** 广告上报器，负责事件上报 */
    public final AdReporter owner;
    /** 上报时附带的标签 */
    public final String adType;

    /**
     * 构造函数
     * @param continuation 可取消的协程续体
     * @param owner 广告上报器
     * @param adType 上报标签
     */
    public AdConfCallback(CancellableContinuation continuation, AdReporter owner, String adType) {
        this.continuation = continuation;
        this.owner = owner;
        this.adType = adType;
    }



    /**
     * 请求成功回调
     * 检查返回码是否为0且数据非空，是则恢复协程并返回数据
     * 否则以异常方式恢复协程
     * @param result 广告配置结果数据
     */
    @Override
    public final void onSuccess(Result result) {
        // result must be a ObvavoAdNetworkConf or the cast throws. getCode() must also be non-null,
        // because the comparison with 0 unboxes it.
        ObvavoAdNetworkConf configData = (ObvavoAdNetworkConf) result;
        CancellableContinuation cancellableContinuation = this.continuation;

        if (configData.getCode() != 0 || configData.getData() == null) {

            Integer code = configData.getCode();
            Object msg = configData.getMsg();
            // For example, code 3 with message x gives "errorCode = 3 errorMsg = x".
            String message = "errorCode = " + code + " errorMsg = " + msg;
            cancellableContinuation.resumeWith(ResultKt.createFailure(new RuntimeException(message)));
        } else  {
            AppUtils.resumeSafely(cancellableContinuation, configData);
        }
        // 上报广告配置请求成功事件
        this.owner.getClass();
        AdReporter.reportError("", "", this.adType, "requestAdConf:success");
    }

    /**
     * 请求失败回调
     * 将错误信息包装为RuntimeException并以异常方式恢复协程
     * @param errorMsg 错误信息
     */
    @Override
    public final void onFailure(String errorMsg) {
        // A null errorMsg yields just "requestAdConf:failed:" and an exception with a null
        // message. The failure is reported before the continuation is resumed.
        String reason = errorMsg != null ? "requestAdConf:failed:".concat(errorMsg) : "requestAdConf:failed:";
        // 上报广告配置请求失败事件
        this.owner.getClass();
        AdReporter.reportError("", "", this.adType, reason);
        Object failure = ResultKt.createFailure(new RuntimeException(errorMsg));
        this.continuation.resumeWith(failure);
    }
}
