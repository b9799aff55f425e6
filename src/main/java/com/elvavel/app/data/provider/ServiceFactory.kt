package com.elvavel.app.data.provider

import com.elvavel.app.resource.DefaultApiClient
import com.elvavel.app.features.task.api.TaskService
import com.elvavel.app.features.teamHum.api.TeamHumService
import com.elvavel.app.features.timesheet.api.TimesheetService
import com.elvavel.app.features.payhum.api.PaysHumService
import com.elvavel.app.features.customtable.api.UserProfileService
import com.elvavel.app.features.announcement.api.AnnouncementService
import com.elvavel.app.features.appraisal.api.AppraisalService
import com.elvavel.app.features.approval.api.LeaveApprovalService
import com.elvavel.app.modules.attendance.service.AttendanceService
import com.elvavel.app.features.engage.challenge.api.ChallengeService
import com.elvavel.app.features.chathum.api.ChatHumService
import com.elvavel.app.base.api.CommonService
import com.elvavel.app.base.api.PinnedItemService
import com.elvavel.app.features.complaints.api.ComplaintService
import com.elvavel.app.features.gamification.api.GamificationService
import com.elvavel.app.features.globalSearch.api.GlobalSearchService
import com.elvavel.app.goal.api.GoalService
import com.elvavel.app.huddle.api.HuddleService
import com.elvavel.app.features.engage.ideate.api.IdeaService
import com.elvavel.app.features.jobs.api.JobService
import com.elvavel.app.features.learn.api.LearnService
import com.elvavel.app.features.leave.api.LeaveService
import com.elvavel.app.features.okr.api.OkrService
import com.elvavel.app.one2one.api.One2OneService
import com.elvavel.app.features.user.service.PeopleService
import com.elvavel.app.features.recognize.api.RecognizeService
import com.elvavel.app.features.ats.api.RecruitService
import com.elvavel.app.features.referral.api.ReferralService
import com.elvavel.app.features.shifts.api.ShiftsService
import com.elvavel.app.features.stickynotes.api.StickyNotesService
import com.elvavel.app.features.survey.api.SurveyService

/**
 * Every getter calls networkClient.create afresh. This class keeps no service instance, so a
 * caller that wants to reuse one must hold on to the returned object.
 */
class ServiceFactory(private val networkManager: DefaultApiClient) {
    fun getTaskService(): TaskService {
        return networkManager.networkClient.create(TaskService::class.java)
    }
    fun getTeamHumService(): TeamHumService {
        return networkManager.networkClient.create(TeamHumService::class.java)
    }
    fun getTimesheetService(): TimesheetService {
        return networkManager.networkClient.create(TimesheetService::class.java)
    }
    /**
     * The getter is named PayHum, but it returns PaysHumService.
     */
    fun getPayHumService(): PaysHumService {
        return networkManager.networkClient.create(PaysHumService::class.java)
    }
    /**
     * Returns UserProfileService, which comes from the customtable package.
     */
    fun getProfileService(): UserProfileService {
        return networkManager.networkClient.create(UserProfileService::class.java)
    }
    /**
     * Despite the getter name, callers receive the announcement API.
     */
    fun getEngagementService(): AnnouncementService {
        return networkManager.networkClient.create(AnnouncementService::class.java)
    }
    fun getAppraisalService(): AppraisalService {
        return networkManager.networkClient.create(AppraisalService::class.java)
    }
    /**
     * Returns the leave-specific approval API.
     */
    fun getApprovalService(): LeaveApprovalService {
        return networkManager.networkClient.create(LeaveApprovalService::class.java)
    }
    fun getAttendanceService(): AttendanceService {
        return networkManager.networkClient.create(AttendanceService::class.java)
    }
    fun getChallengeService(): ChallengeService {
        return networkManager.networkClient.create(ChallengeService::class.java)
    }
    fun getChatHumService(): ChatHumService {
        return networkManager.networkClient.create(ChatHumService::class.java)
    }
    fun getCommonService(): CommonService {
        return networkManager.networkClient.create(CommonService::class.java)
    }
    fun getComplaintService(): ComplaintService {
        return networkManager.networkClient.create(ComplaintService::class.java)
    }
    /**
     * Despite the getter name, this returns GamificationService.
     */
    fun getNotificationService(): GamificationService {
        return networkManager.networkClient.create(GamificationService::class.java)
    }
    /**
     * Returns GlobalSearchService.
     */
    fun getSearchService(): GlobalSearchService {
        return networkManager.networkClient.create(GlobalSearchService::class.java)
    }
    fun getGoalService(): GoalService {
        return networkManager.networkClient.create(GoalService::class.java)
    }
    fun getHuddleService(): HuddleService {
        return networkManager.networkClient.create(HuddleService::class.java)
    }
    fun getIdeaService(): IdeaService {
        return networkManager.networkClient.create(IdeaService::class.java)
    }
    fun getJobService(): JobService {
        return networkManager.networkClient.create(JobService::class.java)
    }
    fun getLearnService(): LearnService {
        return networkManager.networkClient.create(LearnService::class.java)
    }
    fun getLeaveService(): LeaveService {
        return networkManager.networkClient.create(LeaveService::class.java)
    }
    fun getOkrService(): OkrService {
        return networkManager.networkClient.create(OkrService::class.java)
    }
    fun getOne2OneService(): One2OneService {
        return networkManager.networkClient.create(One2OneService::class.java)
    }
    fun getPeopleService(): PeopleService {
        return networkManager.networkClient.create(PeopleService::class.java)
    }
    /**
     * Despite the getter name, this returns PinnedItemService.
     */
    fun getFeedItemService(): PinnedItemService {
        return networkManager.networkClient.create(PinnedItemService::class.java)
    }
    fun getRecognizeService(): RecognizeService {
        return networkManager.networkClient.create(RecognizeService::class.java)
    }
    fun getRecruitService(): RecruitService {
        return networkManager.networkClient.create(RecruitService::class.java)
    }
    fun getReferralService(): ReferralService {
        return networkManager.networkClient.create(ReferralService::class.java)
    }
    fun getShiftsService(): ShiftsService {
        return networkManager.networkClient.create(ShiftsService::class.java)
    }

    /**
     * Returns StickyNotesService.
     */
    fun getNotesService(): StickyNotesService {
        return networkManager.networkClient.create(StickyNotesService::class.java)
    }

    fun getSurveyService(): SurveyService {
        return networkManager.networkClient.create(SurveyService::class.java)
    }
}
