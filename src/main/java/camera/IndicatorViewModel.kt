/*
 * Keeps indicator data and its visibility in a ViewModel, which outlives configuration changes.
 */
package camera

import androidx.lifecycle.ViewModel
import com.ralsavia.usb.usb.IndicatorData

// 保存指示数据及其显示状态
class IndicatorViewModel : ViewModel() {
    var indicatorData: IndicatorData = IndicatorData()
    var indicatorVisible: Boolean = false
}
