/*
 * Lists nearby Wi-Fi networks from the device's scan results, asks for a password when one is
 * tapped, and joins that network. It then hands the network's gateway address and connection state
 * to the app's link components. onAttach fetches the WifiManager that every later step uses, and
 * onViewCreated builds the list and fills it once. A tap opens the password dialog, whose connect
 * button calls link on Android Q and later, or link2 before Q. Both paths store the gateway as
 * LinkWifiDeviceManager2.ip and, 500 ms after connecting, send message 36 to AppBiz's main handler
 * and start the binder's connection.
 */
package com.syvilor.carlink.ui.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldadex.carlink.R
import com.meldadex.carlink.databinding.FragmentWifiBinding
import com.calrorel.carlink.AppBiz
import com.syvilor.carlink.LinkService
import com.syvilor.carlink.ui.CommonAdapter
import com.syvilor.carlink.ui.LinkWifiDeviceManager2
import java.util.Locale

class FragmentWifi : Fragment() {
    private var _binding: FragmentWifiBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private var commonAdapter: CommonAdapter<ScanResult>? = null
    val TAG: String = "FragmentWifi"

    /**
     * Set by the pre-Q receiver on a connection and afterwards only logged.
     */
    private var isWifiConnected = false
    /**
     * Counts non-sticky CONNECTED broadcasts since the last link2 call. Only the step to 1
     * triggers the delayed unregister-and-notify task.
     */
    private var num = 0

    lateinit var wifiManager: WifiManager

    /**
     * The adapter keeps this same list, so any change here needs a notify call before it appears.
     */
    private val list: MutableList<ScanResult> = ArrayList()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fetched here so it is ready before onViewCreated starts the scan.
        wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWifiBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        initListern()
    }

    private fun initList() {
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))

        commonAdapter = object : CommonAdapter<ScanResult>(list) {
            override fun onBindViewHolder(holder: CHolder, position: Int) {
                // Each row shows the SSID and the upper-cased BSSID, so a4:5e:60:01:02:03 becomes
                // A4:5E:60:01:02:03. Tapping a row opens the password dialog for that result.
                list.get(position)?.let {
                    holder.itemText.text = "名称：" + it.SSID + "，Mac 地址：" + it.BSSID.uppercase(
                        Locale.getDefault())
                    holder.itemView.setOnClickListener {
                       // Uses the position captured at bind time. The list only grows at its end,
                       // so that position still names the same result.
                       showWifiPasswordDialog(list[position])
                    }
                }
            }
        }
        binding.recyclerView.adapter = commonAdapter
    }


    private fun initListern() {
        // startScan only requests a scan. scanResults returns what WifiManager holds at this
        // moment, so the list reflects the latest finished scan.
        wifiManager.startScan()
        val scanResults = wifiManager.scanResults
        for (newResult in scanResults) {
            // A result counts as a duplicate only if both SSID and BSSID match, so one SSID seen
            // from two access points gives two rows. Because the list lives on the fragment, a
            // recreated view does not add the same results again.
            val isExist = list.any { it.SSID == newResult.SSID && it.BSSID == newResult.BSSID }
            if (!isExist) {
                list.add(newResult)
            }
        }
        commonAdapter?.notifyDataSetChanged()
    }


    @RequiresApi(Build.VERSION_CODES.Q)
     fun link(ssid: String, password: String) {
        // 创建 WifiNetworkSpecifier 对象
        val specifierBuilder = WifiNetworkSpecifier.Builder()
        // The specifier asks the system to join exactly this SSID with a WPA2 passphrase, and the
        // request is limited to Wi-Fi transport.
        specifierBuilder.setSsid(ssid)
        specifierBuilder.setWpa2Passphrase(password)
        val wifiNetworkSpecifier = specifierBuilder.build()

        val networkRequestBuilder = NetworkRequest.Builder()
        networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .setNetworkSpecifier(wifiNetworkSpecifier)
        val networkRequest = networkRequestBuilder.build()
        val cm = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A new request releases the one before it.
        networkCallback?.let { cm.unregisterNetworkCallback(it) }
        val callback = object : ConnectivityManager.NetworkCallback() {
            // Called once the system has joined the requested network.
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Binds the whole process to this network, so the process's later sockets use it
                // instead of the default network.
                cm.bindProcessToNetwork(network)

                val dhcpInfo = wifiManager.dhcpInfo
                val gatewayIpAddress = dhcpInfo.gateway
                // dhcpInfo.gateway holds the first octet in its low byte. For example, 0x0101A8C0
                // is printed as 192.168.1.1.
                val gatewayIpString = String.format("%d.%d.%d.%d", gatewayIpAddress and 0xff, gatewayIpAddress shr 8 and 0xff, gatewayIpAddress shr 16 and 0xff, gatewayIpAddress shr 24 and 0xff)
                Log.d("GATEWAY_IP", gatewayIpString)
                LinkWifiDeviceManager2.ip = gatewayIpString

                val mainHandler = Handler(Looper.getMainLooper())

                // Waits 500 ms on the main looper, then sends message 36 and marks and starts the
                // binder's connection. If AppBiz has no main handler, only an error is logged and
                // nothing is started.
                mainHandler.postDelayed ({
                    if (null != AppBiz.getInstance().mainHandler) {
                        AppBiz.getInstance().mainHandler.sendEmptyMessage(36)

                        // 方式1 TCP 连接上
                        AppBiz.getInstance().binder?.setIsConnect(true)
                        // 方式2 设置 TCP 连接
                        AppBiz.getInstance().binder?.startTh()
                    } else {
                        Log.e(TAG, "null == mMainHander")
                    }
                }, 500)
            }
        }
        // Kept in the companion so the next link call, from this or any later FragmentWifi
        // instance, can release this request first.
        networkCallback = callback
        cm.requestNetwork(networkRequest, callback)
    }

    private fun link2(ssid: String, password: String) {
        Log.d("IP Addresslink2", "Addresslink2")
        val wifiConfig = WifiConfiguration()
        // WifiConfiguration expects quoted ASCII values, so an ssid of Car is stored as "Car" with
        // the quotes included.
        wifiConfig.SSID = java.lang.String.format("\"%s\"", ssid)
        wifiConfig.preSharedKey = java.lang.String.format("\"%s\"", password)
        // Disconnects first, then adds and enables the new network with disableOthers set to true,
        // so the reconnect goes to it.
        wifiManager.disconnect()
        val netId = wifiManager.addNetwork(wifiConfig)
        wifiManager.enableNetwork(netId, true)
        wifiManager.reconnect()

        val intentFilter = IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // The receiver unregisters itself inside its own delayed task, after the first CONNECTED
        // broadcast of this join.
        num = 0
        // Registered on the activity, so the receiver stays active after the dialog closes and
        // keeps seeing broadcasts until it unregisters itself.
        requireActivity().registerReceiver(wifiBroadcastReceiver, intentFilter)
    }

    private val wifiBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // 检测应用是否处于 Wi-Fi 连接的环境中。
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent?.action) {
                //已连接无线
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                // The state replayed at registration is the network before this join: skipped.
                if (networkInfo?.state == NetworkInfo.State.CONNECTED && !isInitialStickyBroadcast) {
                    // Converts the gateway the same way as link, from low byte to high byte.
                    val dhcpInfo = wifiManager.dhcpInfo
                    val gatewayIpAddress = dhcpInfo.gateway
                    val gatewayIpString = String.format("%d.%d.%d.%d", gatewayIpAddress and 0xff, gatewayIpAddress shr 8 and 0xff, gatewayIpAddress shr 16 and 0xff, gatewayIpAddress shr 24 and 0xff)
                    Log.d("IP Address" + "link2", "Current device gatewayIpAddress address is: $gatewayIpString")
                    LinkWifiDeviceManager2.ip = gatewayIpString

                    // The binder gets the SSID from connectionInfo, which Android wraps in quotes
                    // when the SSID decodes as UTF-8.
                    val info = wifiManager.connectionInfo
                    if (null != AppBiz.getInstance().binder) {
                        AppBiz.getInstance().binder.setGroupName(info.ssid)
                    }
                    isWifiConnected = true

                    // Only the first one of a join unregisters and notifies; later ones just
                    // refresh ip and group name.
                    num++
                    if (1 == num) {
                        // Handler() takes the current thread's looper. onReceive runs on the main
                        // thread here, so the task runs there 500 ms later.
                        Handler().postDelayed({
                            // Here this refers to the receiver, not the fragment, so the object
                            // registered in link2 is removed.
                            requireActivity().unregisterReceiver(this)
                            if (null != AppBiz.getInstance().mainHandler) {
                                AppBiz.getInstance().mainHandler.sendEmptyMessage(36)

                                // 方式1 TCP 连接上
                                AppBiz.getInstance().binder?.setIsConnect(true)
                                // 方式2 设置 TCP 连接
                                AppBiz.getInstance().binder?.startTh()
                            } else {
                                Log.e(TAG, "null == mMainHander")
                            }
                        }, 500)
                    }
                } else if (networkInfo?.state == NetworkInfo.State.DISCONNECTED) {
                    // A disconnection is only logged; num and the registration stay as they are.
                    Log.e(TAG, "null == Wi-Fi连接已断开")
                    Log.e(TAG, "null == Wi-Fi连接已断开" + isWifiConnected)
                }
            }
        }
    }

    fun connectToWLAN(ssid: String, bssid: String, psk: String) {
        // Hands the credentials to the binder rather than joining here. Nothing happens when
        // AppBiz has no binder.
        AppBiz.getInstance().binder?.setConnectNetWork(ssid, bssid, psk)
    }

    /**
     * 弹出 wifi 设置密码的 dialog
     */
    fun showWifiPasswordDialog(wifiInfo: ScanResult) {
        val alertDialog = AlertDialog.Builder(requireActivity())
        // Back or an outside tap closes the dialog without connecting.
        alertDialog.setCancelable(true)
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_wifi_setpassword, null)
        alertDialog.setView(dialogView)
        val dialog = alertDialog.create()

        val txtInputTitle = dialogView.findViewById<TextView>(R.id.txtInputTitle)
        // The title is the SSID of the tapped result.
        txtInputTitle?.setText(wifiInfo.SSID)

        val edPassword = dialogView.findViewById<EditText>(R.id.edPassword)
        // The watcher below is attached after this text is set. So the connect button stays
        // disabled until the field is edited, even though this text already has 8 characters.
        edPassword.setText("12345678")

        val btnWIFIConn = dialogView.findViewById<Button>(R.id.btnWIFIConn)
        btnWIFIConn?.setEnabled(false)
        btnWIFIConn?.setOnClickListener {
            // The dialog closes right after starting the join, before the join finishes or fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                link(wifiInfo.SSID, edPassword.text.toString())
            } else {
                link2(wifiInfo.SSID, edPassword.text.toString())
            }
            dialog.dismiss()
        }

        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        btnCancel?.setOnClickListener(View.OnClickListener { v: View? ->
            dialog.dismiss()
        })

        edPassword?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Enabled only while the password has the WPA2 minimum of 8 characters.
                    btnWIFIConn?.setEnabled((charSequence?.length ?: 0) >= 8)
                }

                override fun afterTextChanged(editable: Editable?) {}
            })
        }
        // Both listeners are empty, so dismissing or cancelling has no further effect.
        dialog.setOnDismissListener { dialog1: DialogInterface? -> }
        dialog.setOnCancelListener { dialog1: DialogInterface? -> }
        dialog.show()
    }

    companion object {
        /** The last network request's callback, released by the next request. */
        private var networkCallback: ConnectivityManager.NetworkCallback? = null

        /**
         * Takes no arguments; all state is built in the lifecycle methods.
         */
        fun newInstance(): FragmentWifi {
            return FragmentWifi()
        }
    }
}
