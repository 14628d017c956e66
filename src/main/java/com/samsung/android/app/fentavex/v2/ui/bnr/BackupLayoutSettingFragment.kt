/*
 * Shows the layout backup settings: a radio group that picks the backup frequency, and a button
 * that starts an immediate backup while a progress bar is visible. Every read and write goes
 * through the shared backupProperty and the plug-in property data source, which is reloaded before
 * each change and saved back whole. An immediate backup resets Completed, sets Immediately and
 * Type, saves, then waits for a notify on Completed. A latch lets a timed coroutine show a failure
 * toast if that notify does not arrive within the timeout. onCreateView binds the lateinit views,
 * so it must run before onResume, the listeners or the master switch touch them.
 */
package com.samsung.android.app.fentavex.v2.ui.bnr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cyrerel.common.utils.viewScope
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt

class BackupLayoutSettingFragment : Fragment(), MasterSwitchListener {

    private lateinit var frequencyRadioGroup: RadioGroup
    lateinit var immediateButton: Button
    private lateinit var backupProgressBar: ProgressBar
    /**
     * Id of the radio button whose index was last stored or shown, used to skip redundant saves.
     */
    private var checkedRadioButtonId: Int = 0
    private var creating = false
    /**
     * A fresh latch with count 1 is made on each click; the Completed notify counts it down, so a
     * count still at 1 after waiting means no completion arrived.
     */
    var countDownLatch = CountDownLatch(1)
    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }
    val backupProperty = BackupPlugin.Property.Backup()

    /**
     * Stores the checked button's position in the group as the Frequency value, e.g. checking the
     * third child saves 2.
     */
    private val frequencyCheckedChangeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (checkedId == checkedRadioButtonId) {
                return@OnCheckedChangeListener
            }

            val button = group.findViewById<RadioButton>(checkedId)
            if (button.isChecked) {
                // The stored value is the child index rather than the view id, so the layout's
                // child order defines the frequency values.
                for (i in 0 until group.childCount) {
                    if (group.getChildAt(i).id == checkedId) {
                        // Reloads first so other sub-items are not overwritten with stale values
                        // on save.
                        propertyDataSource.get(backupProperty)
                        val backupFrequency =
                            backupProperty.findSubItem(BackupPlugin.Property.Backup.Frequency::class.qualifiedName)
                                    as? BackupPlugin.Property.Backup.Frequency
                                ?: return@OnCheckedChangeListener

                        backupFrequency.setValue(i)
                        propertyDataSource.save(backupProperty)
                        propertyDataSource.sendAnalyticData(backupFrequency)

                        checkedRadioButtonId = checkedId
                    }
                }
            }
        }

    /**
     * Maps the stored Frequency back to the child at that index, defaulting to 0 when the sub-item
     * is missing; an index with no child leaves the group unchanged.
     */
    private fun updateFrequencyButton() {
        val intValue =
            (backupProperty.findSubItem(BackupPlugin.Property.Backup.Frequency::class.qualifiedName) as? BackupPlugin.Property.Backup.Frequency)?.getInt()
                ?: 0
        frequencyRadioGroup.getChildAt(intValue)?.let { radioButton ->
            checkedRadioButtonId = radioButton.id
            frequencyRadioGroup.check(radioButton.id)
        }
    }

    /**
     * While a backup runs, the progress bar is shown and the button ignores clicks.
     */
    fun updateViews(backupStarted: Boolean) {
        backupProgressBar.visibility = if (backupStarted) View.VISIBLE else View.INVISIBLE
        immediateButton.isClickable = !backupStarted
    }

    private val immediateClickListener =
        View.OnClickListener {
            updateViews(true)
            // Replacing the latch keeps an earlier run's countdown from counting for this one.
            countDownLatch = CountDownLatch(1)

            propertyDataSource.get(backupProperty)
            val completed =
                backupProperty.findSubItem(BackupPlugin.Property.Backup.Completed::class.qualifiedName)
                        as? BackupPlugin.Property.Backup.Completed
                    ?: return@OnClickListener

            // Completed is reset before the request so that the later notify reflects this backup.
            completed.setValue(false)

            (backupProperty.findSubItem(BackupPlugin.Property.Backup.Immediately::class.qualifiedName)
                    as? BackupPlugin.Property.Backup.Immediately)?.setValue(true)
            (backupProperty.findSubItem(BackupPlugin.Property.Backup.Type::class.qualifiedName) as? BackupPlugin.Property.Backup.Type)?.setValue(
                0
            )
            propertyDataSource.save(backupProperty)

            // The callback unregisters itself first, so it handles one notify per request, then
            // counts down so the timeout coroutine shows no failure toast.
            propertyDataSource.registerPropertyNotifyListener(completed) {
                propertyDataSource.unregisterPropertyNotifyListener(completed)
                countDownLatch.countDown()

                (backupProperty.findSubItem(BackupPlugin.Property.Backup.Immediately::class.qualifiedName)
                        as? BackupPlugin.Property.Backup.Immediately)?.setValue(false)
                propertyDataSource.save(backupProperty, true)

                // Failures while receiving or pruning backup files are swallowed, so the success
                // UI still updates.
                kotlin.runCatching {
                    with(BackupFileManager.getInstance()) {
                        receiveBackupFiles(requireContext())
                        deleteExcessFile(requireContext())
                    }
                }
                // Posting to the button runs the view and toast updates on its UI thread.
                immediateButton.post {
                    updateViews(false)
                    Toast.makeText(
                        context,
                        context?.getString(R.string.backup_complete_toast),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }

            val backupFrequency =
                backupProperty.findSubItem(BackupPlugin.Property.Backup.Frequency::class.qualifiedName)
                        as? BackupPlugin.Property.Backup.Frequency

            if (backupFrequency != null) {
                propertyDataSource.sendAnalyticData(backupFrequency)
            }

            // Waits on the IO dispatcher for up to BACKUP_TIMEOUT_SECOND seconds; the progress bar
            // is hidden either way, and the failure toast shows only if the count is still 1.
            immediateButton.viewScope.launch {
                withContext(Dispatchers.IO) {
                    countDownLatch.await(BACKUP_TIMEOUT_SECOND, TimeUnit.SECONDS)
                    immediateButton.post {
                        updateViews(false)
                        if (countDownLatch.count.toInt() == 1) {
                            Toast.makeText(
                                context,
                                context?.getString(R.string.backup_failed_toast),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    }
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.backup_layout_setting_fragment, container, false)
        // Loads current values before checking Immediately.
        propertyDataSource.get(backupProperty)

        val immediateBackupProperty =
            backupProperty.findSubItem(BackupPlugin.Property.Backup.Immediately::class.qualifiedName)
                    as? BackupPlugin.Property.Backup.Immediately

        // An Immediately flag left set is cleared when the view is created.
        if (immediateBackupProperty?.getBoolean() == true) {
            (backupProperty.findSubItem(BackupPlugin.Property.Backup.Immediately::class.qualifiedName)
                    as? BackupPlugin.Property.Backup.Immediately)?.setValue(false)
            propertyDataSource.save(backupProperty, true)
        }

        backupProgressBar = view.findViewById(R.id.backup_progress)
        creating = true
        frequencyRadioGroup = view.findViewById(R.id.backup_layout_frequency_radio_group)
        frequencyRadioGroup.setOnCheckedChangeListener(frequencyCheckedChangeListener)
        immediateButton = view.findViewById(R.id.immediate_button)
        immediateButton.setOnClickListener(immediateClickListener)
        // The button is made clickable only when no progress is shown.
        if (backupProgressBar.visibility == View.INVISIBLE) immediateButton.isClickable = true
        // Control enablement starts from the property's own boolean, or false when it is null.
        onChanged(backupProperty.getBoolean() ?: false)
        return view
    }

    override fun onResume() {
        super.onResume()
        creating = false
        // Reloads each time the fragment resumes so the radio group shows the stored frequency.
        propertyDataSource.get(backupProperty)
        updateFrequencyButton()
    }

    /**
     * Enables or disables every radio child and the button together; nothing is saved.
     */
    private fun onChanged(value: Boolean) {
        with(frequencyRadioGroup) {
            for (i in 0 until childCount) {
                getChildAt(i).isEnabled = value
            }
        }
        immediateButton.isEnabled = value
    }

    /**
     * The master switch applies the same enable state as the stored property.
     */
    override fun onSwitchChanged(isChecked: Boolean) {
        onChanged(isChecked)
    }

    companion object {
        /**
         * Seconds the coroutine waits for a completion notify before it reports failure.
         */
        private const val BACKUP_TIMEOUT_SECOND = 10L
    }
}
