/*
 * Lays out the coin task list as one flat RecyclerView sequence: optional header, award title and
 * tasks, top ad slot, newbie title and tasks with an optional fold row, daily title and tasks with
 * an optional fold row, and bottom ad slot. rebuildItems filters the three task lists, applies
 * folding and assigns every section's start position. getItemCount, getItemViewType, getTaskAt,
 * onBindViewHolder and notifyTaskChanged all read those positions, so rebuildItems must run after
 * any change to tasks or fold state. Fold-row clicks and the end of the newbie countdown rebuild
 * and call notifyDataSetChanged themselves, while updateModel only rebuilds and leaves notifying
 * to the caller.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.NewbieRemainTime;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.util.ChangeSizeManager;
import com.selvirel.video.qkdbase.widget.CoinTaskCountdownTextView;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkduser.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import statistic.report.ReportUtil;

public class CoinTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder builds a task row for TYPE_TASK
     * and for any value it does not name.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TASK = 1;
    private static final int TYPE_NEWBIE_TITLE = 2;
    private static final int TYPE_NEWBIE_FOLD = 3;
    private static final int TYPE_NORMAL_TITLE = 4;
    private static final int TYPE_DAILY_FOLD = 5;
    private static final int TYPE_TOP_AD = 6;
    private static final int TYPE_BOTTOM_AD = 7;

    /**
     * Task counts after filtering and folding; a count of 0 means the section, title row included,
     * is left out.
     */
    private int visibleAwardCount = 0;
    private int visibleGreenHandCount = 0;
    private int visibleDailyCount = 0;
    /**
     * Adapter positions of the non-task rows, rewritten by each rebuildItems; -1 equals
     * RecyclerView.NO_POSITION and marks a row that is not shown, which no real position can
     * match.
     */
    private int headerPosition = -1;
    private int awardTitlePosition = -1;
    private int greenHandTitlePosition = -1;
    private int greenHandFoldPosition = -1;
    private int dailyFoldPosition = -1;
    private int dailyTitlePosition = -1;
    private int topAdPosition = -1;
    private int bottomAdPosition = -1;

    /**
     * Raw lists from the latest model; null before the first updateModel or when the model has no
     * such group.
     */
    private List<CoinTask> awardTasks;
    private List<CoinTask> greenHandTasks;
    private List<CoinTask> dailyTasks;
    /**
     * Lists actually shown; when folded they are subList views of a list created fresh on every
     * rebuildItems call.
     */
    private List<CoinTask> visibleAwardTasks;
    private List<CoinTask> visibleGreenHandTasks;
    private List<CoinTask> visibleDailyTasks;
    /**
     * Optional title overrides keyed "award", "newbie" and "daily"; a missing map or key falls
     * back to the built-in titles.
     */
    private HashMap<String, String> taskGroupNames;
    private View.OnClickListener itemClickListener;
    private View headerView;
    private View topAdView;
    private View bottomAdView;

    // 倒计时刚结束时 隐藏新手任务
    private boolean newbieCountdownEnded = false;
    /**
     * Remaining-time data from the latest model; shownNewbieRemainTime remembers, by reference,
     * which instance last started the countdown so rebinding the title does not restart it.
     */
    private NewbieRemainTime newbieRemainTime;
    private NewbieRemainTime shownNewbieRemainTime;
    /**
     * Fold thresholds are read once in the constructor: a group folds only when its filtered size
     * exceeds its threshold, and then shows just the first threshold tasks.
     */
    private int greenHandFoldThreshold;
    private boolean greenHandFoldable = false;
    private boolean newbieFolded = true;
    /**
     * Pending flags stay true until the group first becomes foldable; at that moment rebuildItems
     * picks the initial folded state, and later rebuilds keep whatever the user toggled.
     */
    private boolean greenHandFoldPending = true;
    private int dailyFoldThreshold;
    /**
     * 0 disables daily folding, 1 starts the daily group folded, any other value starts it
     * unfolded.
     */
    private int dailyFoldMode;
    private boolean dailyFoldable = false;
    private boolean dailyFolded = true;
    private boolean dailyFoldPending = true;


    /**
     * Any of the three views may be null, in which case its row is neither counted nor placed.
     * rebuildItems runs here before any task lists exist, so the list starts with only header and
     * ad rows.
     */
    public CoinTaskAdapter(View headerView, View qttTopAdContainer, View qttBottomAdContainer) {
        this.headerView = headerView;
        this.topAdView = qttTopAdContainer;
        this.bottomAdView = qttBottomAdContainer;
        greenHandFoldThreshold = AbTestManager.getInstance().getNewbieTaskFoldThreshold();
        dailyFoldThreshold = AbTestManager.getInstance().getDailyTaskFoldThreshold();
        dailyFoldMode = AbTestManager.getInstance().getDailyTaskFoldMode();
        rebuildItems();
    }

    /**
     * Large layouts are used when ChangeSizeManager's isLargeTextMode() returns true. The daily fold row reuses
     * the newbie fold layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else if(viewType == TYPE_NEWBIE_TITLE) {
            return new NewbieTaskGroupViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            ChangeSizeManager.getInstance().isLargeTextMode() ? R.layout.item_newbie_task_title_big : R.layout.item_newbie_task_title,
                            parent,
                            false)
            );
        } else if(viewType == TYPE_NORMAL_TITLE) {
            return new NormalTaskGroupViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            ChangeSizeManager.getInstance().isLargeTextMode() ? R.layout.item_normal_task_title_big : R.layout.item_normal_task_title,
                            parent,
                            false)
            );
        } else if (viewType == TYPE_NEWBIE_FOLD) {
            return new NewbieTaskFoldViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            ChangeSizeManager.getInstance().isLargeTextMode() ? R.layout.fold_green_hand_task_big : R.layout.fold_green_hand_task,
                            parent,
                            false
                    )
            );
        } else if (viewType == TYPE_DAILY_FOLD) {
            return new DailyTaskFoldViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            ChangeSizeManager.getInstance().isLargeTextMode() ? R.layout.fold_green_hand_task_big : R.layout.fold_green_hand_task,
                            parent,
                            false
                    )
            );
        } else if (viewType == TYPE_TOP_AD) {
            // A View can have only one parent, so the shared ad container is detached from any
            // earlier parent before being wrapped, and the case is logged through Bugly as a
            // caught exception rather than thrown.
            if (topAdView.getParent() != null) {
                ((ViewGroup) topAdView.getParent()).removeView(topAdView);
                CrashReport.postCatchedException(new IllegalStateException("IllegalStateException--CoinTaskAdapter--onCreateViewHolder" + "TYPE_TOP_QTT_AD--qttTopAdContainer has parent"));
            }
            return new QttAdViewHolder(topAdView);
        } else if (viewType == TYPE_BOTTOM_AD) {
            if (bottomAdView.getParent() != null) {
                ((ViewGroup) bottomAdView.getParent()).removeView(bottomAdView);
                CrashReport.postCatchedException(new IllegalStateException("IllegalStateException--CoinTaskAdapter--onCreateViewHolder" + "TYPE_BOTTOM_QTT_AD--qttBottomAdContainer has parent"));
            }
            return new QttAdViewHolder(bottomAdView);
        } else {
            return new TaskViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            ChangeSizeManager.getInstance().isLargeTextMode() ? R.layout.item_task_center_task_big : R.layout.item_task_center_task,
                            parent,
                            false)
            );
        }
    }

    /**
     * Binding a task row also reports an exposure with action "0"; the click handler reports again
     * with action "1" after the external listener runs.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskViewHolder) {
            CoinTaskView taskView = ((TaskViewHolder) holder).taskView;
            CoinTask task = getTaskAt(position);
            taskView.setTask(task);
            // The listener reads the task back from the clicked view instead of capturing task, so
            // it reports whichever task the recycled view holds at click time.
            taskView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onClick(view);
                }
                reportTaskClick((CoinTaskView) view, true, ((CoinTaskView) view).getTask().getTaskGroupReport());
            });
            // The bottom divider is hidden on the last award task, and on the last newbie or daily
            // task only when no fold row follows it; with awardTitlePosition 1 and two award
            // tasks, position 3 hides it.
            taskView.hideBottomDivider(position == awardTitlePosition + visibleAwardCount
                    || !greenHandFoldable && position == greenHandTitlePosition + visibleGreenHandCount
                    || !dailyFoldable && position == dailyTitlePosition + visibleDailyCount);
            reportTaskClick(taskView, false, task.getTaskGroupReport());
        } else if (holder instanceof NewbieTaskFoldViewHolder) {
            NewbieTaskFoldViewHolder newbieTaskFoldViewHolder = (NewbieTaskFoldViewHolder) holder;
            newbieTaskFoldViewHolder.foldTextView.setText(newbieFolded ? "展开" : "收起");
            newbieTaskFoldViewHolder.foldArrowImage.setImageResource(newbieFolded ? R.drawable.task_fold_arrow_down : R.drawable.task_fold_arrow_up);
            // A click flips the newbie fold flag, updates this row's label and arrow at once,
            // rebuilds positions and refreshes the whole list; the report carries status 1 for
            // folded, 2 for unfolded, and action "1" for a user click.
            holder.itemView.setOnClickListener(view -> {
                newbieFolded = !newbieFolded;
                newbieTaskFoldViewHolder.foldTextView.setText(newbieFolded ? "展开" : "收起");
                newbieTaskFoldViewHolder.foldArrowImage.setImageResource(newbieFolded ? R.drawable.task_fold_arrow_down : R.drawable.task_fold_arrow_up);
                rebuildItems();
                notifyDataSetChanged();
                reportFoldClick(true, newbieFolded ? 1 : 2, true);
            });
        } else if (holder instanceof DailyTaskFoldViewHolder) {
            DailyTaskFoldViewHolder dailyTaskFoldViewHolder = (DailyTaskFoldViewHolder) holder;
            dailyTaskFoldViewHolder.foldTextView.setText(dailyFolded ? "展开" : "收起");
            dailyTaskFoldViewHolder.foldArrowImage.setImageResource(dailyFolded ? R.drawable.task_fold_arrow_down : R.drawable.task_fold_arrow_up);
            // Same toggle flow as the newbie fold row, applied to the daily group and reported
            // with from "1".
            holder.itemView.setOnClickListener(view -> {
                dailyFolded = !dailyFolded;
                dailyTaskFoldViewHolder.foldTextView.setText(dailyFolded ? "展开" : "收起");
                dailyTaskFoldViewHolder.foldArrowImage.setImageResource(dailyFolded ? R.drawable.task_fold_arrow_down : R.drawable.task_fold_arrow_up);
                rebuildItems();
                notifyDataSetChanged();
                reportFoldClick(false, dailyFolded ? 1 : 2, true);
            });
        } else if (holder instanceof NewbieTaskGroupViewHolder) {
            // Newbie task group title.
            NewbieTaskGroupViewHolder newbieTaskGroupViewHolder = (NewbieTaskGroupViewHolder) holder;
            String newbieTaskGroupTitle = null == taskGroupNames || !taskGroupNames.containsKey("newbie") ? "新手任务" : taskGroupNames.get("newbie");
            newbieTaskGroupViewHolder.titleView.setText(newbieTaskGroupTitle);

            // The countdown is hidden and stopped when there is no remaining-time data, its type
            // is 0 or its time is negative.
            if (null == newbieRemainTime || newbieRemainTime.getNewbieRemainType() == 0 || newbieRemainTime.getNewbieRemainTime() < 0) {
                newbieTaskGroupViewHolder.countdownView.setVisibility(View.GONE);
                newbieTaskGroupViewHolder.countdownIconView.setVisibility(View.GONE);
                newbieTaskGroupViewHolder.countdownView.stopCountDown();
            } else {
                newbieTaskGroupViewHolder.countdownView.setVisibility(View.VISIBLE);
                newbieTaskGroupViewHolder.countdownIconView.setVisibility(View.VISIBLE);
                // When the countdown finishes, the rebuild empties the newbie group, so its title
                // row disappears as well.
                newbieTaskGroupViewHolder.countdownView.setCountdownListener(() -> {
                    newbieCountdownEnded = true;
                    rebuildItems();
                    notifyDataSetChanged();
                });
                newbieTaskGroupViewHolder.countdownView.setTimeFormat(new CoinTaskCountdownTextView.TimeFormat() {
                    private final int SECONDS_PER_DAY = 60 * 60 * 24;

                    @Override
                    public String format(long seconds) {
                        // Type 1 shows whole days, counting a started day as one more: 90000
                        // seconds gives 90000 / 86400 + 1 = 2 days, and 0 seconds gives 1 day.
                        // Other types use the day-and-time countdown format, fed milliseconds.
                        if (newbieRemainTime.getNewbieRemainType() == 1) {
                            return "还剩" + (seconds / SECONDS_PER_DAY + 1) + "天";
                        } else {
                            return "还剩" + DateAndTimeUtils.formatCountdownWithDays(1000 * seconds);
                        }
                    }
                });
                // Only a new NewbieRemainTime instance, as set by updateModel, restarts and
                // restyles the countdown; rebinding with the same instance leaves the running
                // countdown alone.
                if (newbieRemainTime != shownNewbieRemainTime) {
                    shownNewbieRemainTime = newbieRemainTime;
                    newbieTaskGroupViewHolder.countdownView.setDuration(
                            newbieRemainTime.getNewbieRemainTime(),
                            0
                            );
                    newbieTaskGroupViewHolder.countdownView.setCountdownButtonStyle(newbieRemainTime.getButtonStyle());
                }
                // Each bind of a visible countdown clears the ended flag and reports the time
                // still left on the countdown view.
                newbieCountdownEnded = false;
                reportNewbieTimeShown(newbieRemainTime, newbieTaskGroupViewHolder.countdownView.getRemainTime());
            }
        } else if (holder instanceof NormalTaskGroupViewHolder) {
            // Normal task group title.
            NormalTaskGroupViewHolder normalTaskGroupViewHolder = (NormalTaskGroupViewHolder) holder;
            String normalTaskGroupTitle;
            // Award and daily titles share this holder; any title row other than
            // awardTitlePosition is treated as the daily title.
            if (position == awardTitlePosition) {
                normalTaskGroupTitle = null == taskGroupNames || !taskGroupNames.containsKey("award") ? "赏金任务" : taskGroupNames.get("award");
                normalTaskGroupViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin_task_award, 0, 0, 0);
            } else {
                normalTaskGroupTitle = null == taskGroupNames || !taskGroupNames.containsKey("daily") ? "日常任务" : taskGroupNames.get("daily");
                normalTaskGroupViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin_task_daily, 0, 0, 0);
            }
            normalTaskGroupViewHolder.titleView.setText(normalTaskGroupTitle);
        } else if (holder instanceof QttAdViewHolder) {
            // Each ad row wraps one shared view instance, so its holder is kept out of the
            // recycler pool.
            holder.setIsRecyclable(false);
        }
    }



    /**
     * Must agree with the positions set in rebuildItems. Example: header, 2 award tasks, 5 newbie
     * tasks folded at threshold 3, no daily tasks, top and bottom ads give 1 + 3 + (3 + 1) + 1 + 1
     * + 1 = 11 rows.
     */
    @Override
    public int getItemCount() {
        return (null == headerView ? 0 : 1)
                + (0 == visibleAwardCount ? 0 : (visibleAwardCount + 1))
                + (0 == visibleGreenHandCount ? 0 : (visibleGreenHandCount + 1)) + (greenHandFoldable ? 1 : 0)
                + (0 == visibleDailyCount ? 0 : (visibleDailyCount + 1)) + (dailyFoldable ? 1 : 0)
                + (null == topAdView ? 0 : 1)
                + (null == bottomAdView ? 0 : 1);
    }

    /**
     * Checks run in a fixed order against the positions from rebuildItems; -1 never matches a real
     * position, and any position not named falls through to TYPE_TASK.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == headerPosition) {
            return TYPE_HEADER;
        } else if(position == greenHandTitlePosition) {
            return TYPE_NEWBIE_TITLE;
        } else if(position == greenHandFoldPosition) {
            return TYPE_NEWBIE_FOLD;
        } else if(position == dailyFoldPosition) {
            return TYPE_DAILY_FOLD;
        } else if(position == awardTitlePosition || position == dailyTitlePosition) {
            return TYPE_NORMAL_TITLE;
        } else if (position == topAdPosition) {
            return TYPE_TOP_AD;
        } else if (position == bottomAdPosition) {
            return TYPE_BOTTOM_AD;
        }
        return TYPE_TASK;
    }

    /**
     * A null model is ignored. A remaining time of exactly 0 with a non-zero type marks the
     * countdown as already ended, so the newbie group is hidden at once. Positions are rebuilt but
     * the RecyclerView is not notified here.
     */
    public void updateModel(CoinTasksModel model) {
        if (null == model) {
            return;
        }
        awardTasks = model.getAwardTasks();
        greenHandTasks = model.getGreenHandTasks();
        dailyTasks = model.getDailyTasks();
        taskGroupNames = model.getTaskGroupNameMap();
        newbieRemainTime = model.getNewbieRemainTime();
        newbieCountdownEnded = null != newbieRemainTime
                && newbieRemainTime.getNewbieRemainType() != 0
                && newbieRemainTime.getNewbieRemainTime() == 0;
        rebuildItems();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only tasks currently shown are searched, in award, newbie, daily order, and only the first
     * match is refreshed, at title position + 1 + index; a folded-away or filtered task gets no
     * notification.
     */
    public void notifyTaskChanged(String taskId) {
        if (null != visibleAwardTasks) {
            for (int i = 0; i < visibleAwardTasks.size(); i++) {
                if (visibleAwardTasks.get(i).getTaskId().equals(taskId)) {
                    notifyItemChanged(awardTitlePosition + 1 + i);
                    return;
                }
            }
        }
        if (null != visibleGreenHandTasks) {
            for (int i = 0; i < visibleGreenHandTasks.size(); i++) {
                if (visibleGreenHandTasks.get(i).getTaskId().equals(taskId)) {
                    notifyItemChanged(greenHandTitlePosition + 1 + i);
                    return;
                }
            }
        }
        if (null != visibleDailyTasks) {
            for (int i = 0; i < visibleDailyTasks.size(); i++) {
                if (visibleDailyTasks.get(i).getTaskId().equals(taskId)) {
                    notifyItemChanged(dailyTitlePosition + 1 + i);
                    return;
                }
            }
        }
    }

    /**
     * A missing section has title -1 and count 0, so its range -1 < position <= -1 is empty.
     * Example: awardTitlePosition 1 with 2 tasks covers positions 2 and 3, and position 3 maps to
     * index 1.
     */
    private CoinTask getTaskAt(int position) {
        if (position > awardTitlePosition && position <= awardTitlePosition + visibleAwardCount) {
            return visibleAwardTasks.get(position - awardTitlePosition - 1);
        }

        if (position > greenHandTitlePosition && position <= greenHandTitlePosition + visibleGreenHandCount) {
            return visibleGreenHandTasks.get(position - greenHandTitlePosition - 1);
        }

        if (position > dailyTitlePosition && position <= dailyTitlePosition + visibleDailyCount) {
            return visibleDailyTasks.get(position - dailyTitlePosition - 1);
        }
        return null;
    }

    // 重建的同时会更新标题位置
    private void rebuildItems() {
        // 完成的隐藏任务排除掉
        List<CoinTask> filteredAwardTasks = new ArrayList<>();
        // Every group leaves out tasks for which CoinTaskManager.isUnsupportedTask returns true, and finished
        // tasks marked autoFinishHidden.
        if (awardTasks != null) {
            for (CoinTask coinTask : awardTasks) {
                boolean didDeleteTask = false;
                // 完成的隐藏任务排除
                didDeleteTask = coinTask.autoFinishHidden() && coinTask.isDone();
                if (!CoinTaskManager.isUnsupportedTask(coinTask) && !didDeleteTask) {
                    filteredAwardTasks.add(coinTask);
                }
            }
        }
        visibleAwardTasks = filteredAwardTasks;
        visibleAwardCount = visibleAwardTasks.size();

        // 完成的隐藏任务排除掉
        List<CoinTask> filteredGreenHandTasks = new ArrayList<>();
        // Once the countdown has ended the newbie group stays empty whatever the model holds; done
        // tasks marked as green-hand tasks are also dropped.
        if (!newbieCountdownEnded && greenHandTasks != null) {
            for (CoinTask coinTask : greenHandTasks) {
                boolean didDeleteTask = false;
                didDeleteTask = (coinTask.isGreenHandTask() && coinTask.isDone());
                didDeleteTask |= coinTask.autoFinishHidden() && coinTask.isDone();
                if (!CoinTaskManager.isUnsupportedTask(coinTask) && !didDeleteTask) {
                    filteredGreenHandTasks.add(coinTask);
                }
            }
        }
        greenHandFoldable = filteredGreenHandTasks.size() > greenHandFoldThreshold;
        // The first time the group becomes foldable it starts folded if any remaining task has
        // isFold set, and that initial state is reported with action "0".
        if (greenHandFoldable && greenHandFoldPending) {
            greenHandFoldPending = false;
            boolean hasFoldTask = false;
            for (CoinTask task : filteredGreenHandTasks) {
                if (task.isFold()) {
                    hasFoldTask = true;
                    break;
                }
            }
            newbieFolded = hasFoldTask;
            reportFoldClick(true, newbieFolded ? 1 : 2, false);
        }
        if (greenHandFoldable && newbieFolded) {
            // subList(0, threshold) stays in range because foldable means the size is above the
            // threshold.
            visibleGreenHandTasks = filteredGreenHandTasks.subList(0, greenHandFoldThreshold);
        } else {
            visibleGreenHandTasks = filteredGreenHandTasks;
        }
        visibleGreenHandCount = visibleGreenHandTasks.size();

        // 完成的隐藏任务排除掉
        List<CoinTask> filteredDailyTasks = new ArrayList<>();
        if (dailyTasks != null) {
            for (CoinTask coinTask : dailyTasks) {
                boolean didDeleteTask = false;
                didDeleteTask = coinTask.autoFinishHidden() && coinTask.isDone();
                if (!CoinTaskManager.isUnsupportedTask(coinTask) && !didDeleteTask) {
                    filteredDailyTasks.add(coinTask);
                }
            }
        }
        // Daily folding needs a non-zero dailyFoldMode and more than dailyFoldThreshold tasks;
        // mode 1 makes the first folded state true.
        dailyFoldable = dailyFoldMode != 0 && filteredDailyTasks.size() > dailyFoldThreshold;
        if (dailyFoldable && dailyFoldPending) {
            dailyFoldPending = false;
            dailyFolded = dailyFoldMode == 1;
            reportFoldClick(false, dailyFolded ? 1 : 2, false);
        }
        if (dailyFoldable && dailyFolded) {
            visibleDailyTasks = filteredDailyTasks.subList(0, dailyFoldThreshold);
        } else {
            visibleDailyTasks = filteredDailyTasks;
        }
        visibleDailyCount = visibleDailyTasks.size();

        // Positions are handed out in list order; a section with no visible tasks takes no slot,
        // and each fold row follows its group. Example: header, 2 award tasks, top ad, 3 visible
        // newbie tasks with fold row and bottom ad give header 0, award title 1, top ad 4, newbie
        // title 5, newbie fold 9, bottom ad 10.
        int position = 0;
        headerPosition = null == headerView ? RecyclerView.NO_POSITION : position++;
        awardTitlePosition = visibleAwardCount <= 0 ? RecyclerView.NO_POSITION : position;
        if (awardTitlePosition != RecyclerView.NO_POSITION) {
            position += visibleAwardCount + 1;
        }
        if (topAdView != null) {
            topAdPosition = position++;
        }

        greenHandTitlePosition = visibleGreenHandCount <= 0 ? RecyclerView.NO_POSITION : position;
        if (greenHandTitlePosition != RecyclerView.NO_POSITION) {
            position += visibleGreenHandCount + 1;
        }
        greenHandFoldPosition = greenHandFoldable ? position : RecyclerView.NO_POSITION;
        if (greenHandFoldPosition != RecyclerView.NO_POSITION) {
            position += 1;
        }

        dailyTitlePosition = visibleDailyCount <= 0 ? RecyclerView.NO_POSITION : position;
        if (dailyTitlePosition != RecyclerView.NO_POSITION) {
            position += visibleDailyCount + 1;
        }

        dailyFoldPosition = dailyFoldable ? position : RecyclerView.NO_POSITION;
        if (dailyFoldPosition != RecyclerView.NO_POSITION) {
            position += 1;
        }

        if (bottomAdView != null) {
            bottomAdPosition = position++;
        }
    }

    /**
     * Only sets the flag; the daily list shrinks on the next rebuildItems, and nothing here
     * notifies the RecyclerView.
     */
    public void foldDailyTasks() {
        if (dailyFoldable && !dailyFolded) {
            dailyFolded = true;
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class NewbieTaskGroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CoinTaskCountdownTextView countdownView;
        ImageView countdownIconView;

        public NewbieTaskGroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.green_hand_tasks_title);
            countdownView = itemView.findViewById(R.id.newbie_remain_time_text);
            countdownIconView = itemView.findViewById(R.id.newbie_remain_time_icon);
        }
    }

    static class NewbieTaskFoldViewHolder extends RecyclerView.ViewHolder {
        TextView foldTextView;
        ImageView foldArrowImage;

        public NewbieTaskFoldViewHolder(View itemView) {
            super(itemView);
            foldTextView = itemView.findViewById(R.id.fold_text_view);
            foldArrowImage = itemView.findViewById(R.id.fold_arrow_image);
        }
    }

    static class DailyTaskFoldViewHolder extends RecyclerView.ViewHolder {
        TextView foldTextView;
        ImageView foldArrowImage;

        public DailyTaskFoldViewHolder(View itemView) {
            super(itemView);
            foldTextView = itemView.findViewById(R.id.fold_text_view);
            foldArrowImage = itemView.findViewById(R.id.fold_arrow_image);
        }
    }

    static class NormalTaskGroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public NormalTaskGroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.task_group_title);
        }
    }

    /**
     * The inflated root is cast directly, so the task layout's root must be a CoinTaskView.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        CoinTaskView taskView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            taskView = (CoinTaskView) itemView;
        }
    }

    static class QttAdViewHolder extends RecyclerView.ViewHolder {
        public QttAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Action is "1" for a click and "0" for a bind-time exposure; duration comes from the view's
     * getCD.
     */
    private static void reportTaskClick(CoinTaskView taskView, boolean isClicked, String from) {
        CoinTask coinTask = taskView.getTask();
        ReportUtil.reportCoinTask(ReportInfo.newInstance()
                .setTaskId(String.valueOf(coinTask.getTaskId()))
                .setFrom(from)
                .setAction(isClicked ? "1" : "0")
                .setStatus(String.valueOf(coinTask.getStatus()))
                .setValue(String.valueOf(coinTask.getCoin()))
                .setTitle(coinTask.getBubble())
                .setCount(String.valueOf(coinTask.getProgress()))
                .setSize(String.valueOf(coinTask.getTotalProgress()))
                .setDuration(String.valueOf(taskView.getCD()))
                .setTime(String.valueOf(coinTask.getInterval()))
        );
    }

    /**
     * Nothing is reported when there is no remaining-time data.
     */
    private static void reportNewbieTimeShown(NewbieRemainTime timeStruct, long leftTime) {
        if (null == timeStruct) {
            return;
        }
        ReportUtil.reportNewbieRemainTime(ReportInfo.newInstance()
                .setType(String.valueOf(timeStruct.getNewbieRemainType()))
                .setTime(String.valueOf(leftTime))
                .setDuration(String.valueOf(timeStruct.getDurationInDays()))
        );
    }

    /**
     * From "0" marks the newbie group and "1" the daily group; action "1" is a user click, "0" the
     * automatic initial state.
     */
    private void reportFoldClick(boolean isNewbieTasks, int status, boolean isAction) {
        ReportUtil.reportCoinTaskFold(ReportInfo.newInstance()
                .setFrom(isNewbieTasks ? "0" : "1")
                .setAction(isAction ? "1" : "0")
                .setStatus(String.valueOf(status))
        );
    }
}
